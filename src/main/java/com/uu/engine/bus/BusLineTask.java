/*
 * Validates and sends a bus line search built from a BusLineQuery. The query's uriType of 1, 2 or
 * 3 picks a RouteType, which supplies the uriType value sent in the request and the page size that
 * commit stores as pageCnt. execute copies the query, including that pageCnt, into a
 * BusLineReqInfo and routes the reply to BusLineListener.
 */
package com.uu.engine.bus;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class BusLineTask extends SearchTask {

	/**
	 * Any value other than 1, 2 or 3 gives null, which prepare turns into a rejection.
	 */
	private static RouteType toRouteType(int uriType) {
		RouteType type = null;
		switch (uriType) {
			case 1: {
				type = RouteType.ROUTE_VAGUE_ASSOCIATION;
				break;
			}
			case 2: {
				type = RouteType.ROUTE_VAGUE;
				break;
			}
			case 3: {
				type = RouteType.ROUTE_EXACT;
				break;
			}
			default: {
				break;
			}
		}
		return type;
	}

	@Override
	protected final void execute(Object object, ResultCallback resultCallback) {
		BusLineQuery bq = (BusLineQuery) object;
		BusLineReqInfo i = new BusLineReqInfo();
		i.setCityCode(bq.getCityCode());
		i.setName(bq.getName());
		i.setPosition(new GeoPoint(bq.getPosition()));
		i.setUriType(toRouteType(bq.getUriType()).uriType);
		i.setPageStart(bq.getPageStart());
		i.setPageCnt(bq.getPageCnt());

		Search search = new Search(new BusLineListener(this, resultCallback,
				bq));
		search.busLineSearch(i);
	}

	@Override
	protected final boolean prepare(Object object) {
		BusLineQuery bq = (BusLineQuery) object;
		if(bq == null || bq.getPosition() == null) return false;
		if(toRouteType(bq.getUriType()) == null) return false;
		// The trimmed name is written back, so " 12 " is sent as "12"; a name that trims to empty
		// is rejected.
		String name = bq.getName().trim();
		if(TextUtils.isEmpty(name)) return false;
		bq.setName(name);

		return true;
	}

	@Override
	protected final void commit(Object object) {
		BusLineQuery bq = (BusLineQuery) object;
		int pageCount = toRouteType(bq.getUriType()).pageSize;
		bq.setPageCnt(pageCount);
	}
}
