/*
 * Applies a bus line query result on the detail screen. It always ends the searching state first.
 * Only a successful result whose selected route has at least one route base info goes on: those
 * lines are stored in the shared BusLineCache and then shown for the original request. A failed or
 * empty result just stops the search.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.BusLineResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.uueeye.state.BusLineCache;

final class PoiDetailBusLineTask implements Runnable {

	final CellPoiDetail poiDetail;
	final SearchStatus status;
	final BusLineResult busResult;
	final BusLineQuery routeRequest;

	PoiDetailBusLineTask(CellPoiDetail detail, SearchStatus searchStatus, BusLineResult result,
			BusLineQuery request) {
		poiDetail = detail;
		status = searchStatus;
		busResult = result;
		routeRequest = request;
	}

	@Override
	public void run() {
		poiDetail.stopSearching();
		if (status.isSuccess()) {
			if (busResult != null
					&& busResult.getSelectedRouteResult().getBusRouteBaseInfos() != null
					&& busResult.getSelectedRouteResult().getBusRouteBaseInfos().size() > 0) {
				// 此处先忽略多条线路的情况直接进入线路详情
				BusLineCache.setBusLines(busResult.getSelectedRouteResult().getBusRouteBaseInfos());
				poiDetail.showBusLines(routeRequest);
			}
		}
	}
}
