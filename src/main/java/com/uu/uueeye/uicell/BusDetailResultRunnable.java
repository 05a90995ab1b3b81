/*
 * Delivers a bus detail search result to the route screen. On success it caches the detail and
 * shows the selected route.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.BusDetailResult;
import com.uu.engine.query.SearchStatus;
import com.uu.uueeye.state.BusLineCache;

final class BusDetailResultRunnable implements Runnable {
	final CellSearchBusRoute activity;
	final SearchStatus status;
	final BusDetailResult detailResult;

	BusDetailResultRunnable(CellSearchBusRoute activity, SearchStatus status, BusDetailResult detailResult) {
		this.activity = activity;
		this.status = status;
		this.detailResult = detailResult;
	}

	@Override
	public final void run() {
		// This runs before the status check, so the search state ends whether the search succeeded
		// or failed.
		this.activity.finishSearch();
		if (this.status.isSuccess()) {
			BusLineCache.setBusDetail(this.detailResult);
			this.activity.showSelectedRouteDetail();
		}

	}
}
