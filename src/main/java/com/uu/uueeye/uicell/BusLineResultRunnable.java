/*
 * Hands a bus line search result to the route screen, branching on the request's URI type. Type 1
 * shows the result directly, type 2 fills the line cache and opens the route list, and any other
 * type does nothing.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.BusLineResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.uueeye.state.BusLineCache;

final class BusLineResultRunnable implements Runnable {
	final CellSearchBusRoute activity;
	final BusLineQuery request;
	final SearchStatus status;
	final BusLineResult lineResult;

	BusLineResultRunnable(CellSearchBusRoute activity, BusLineQuery request, SearchStatus status, BusLineResult lineResult) {
		this.activity = activity;
		this.request = request;
		this.status = status;
		this.lineResult = lineResult;
	}

	@Override
	public final void run() {
		switch (this.request.getUriType()) {
			// This branch does not call finishSearch, unlike type 2.
			case 1:
				if (this.status.isSuccess()) {
					this.activity.showRouteResults(this.lineResult, this.request);
				}
				break;
			case 2:
				this.activity.finishSearch();
				if (this.status.isSuccess() && this.lineResult != null) {
					// A null or empty route list leaves the cache untouched and opens no list, so
					// the current screen stays as it is.
					if (this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos() != null && this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos().size() > 0) {
						BusLineCache.setBusLines(this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos());
						this.activity.showRouteList(this.request);
					}
				}
				break;
			default:
				break;
		}

	}
}
