/*
 * Delivers a bus detail result to the route list screen. On success it caches the detail and opens
 * the route detail.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.BusDetailResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.LineRef;
import com.uu.uueeye.state.BusLineCache;

final class BusRouteListDetailRunnable implements Runnable {
	final CellSearchBusRouteList activity;
	final SearchStatus status;
	final BusDetailResult detailResult;
	final LineRef request;

	BusRouteListDetailRunnable(CellSearchBusRouteList activity, SearchStatus status, BusDetailResult detailResult, LineRef request) {
		this.activity = activity;
		this.status = status;
		this.detailResult = detailResult;
		this.request = request;
	}

	@Override
	public final void run() {
		// finishSearch runs before the status check, so the search state ends whether or not the
		// search succeeded.
		this.activity.finishSearch();
		if (this.status.isSuccess()) {
			BusLineCache.setBusDetail(this.detailResult);
			this.activity.showRouteDetail();
		} else {
			this.status.isFailure();
		}

	}
}
