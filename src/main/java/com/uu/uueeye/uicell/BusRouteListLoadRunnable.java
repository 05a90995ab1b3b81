/*
 * Applies one loaded page of bus routes to the paged list. For URI types 2 and 3 it appends the
 * new routes, records the page number and redraws the list. An empty or failed page marks the list
 * fully loaded.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.BusLineResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;

final class BusRouteListLoadRunnable implements Runnable {
	final CellSearchBusRouteList activity;
	final BusLineQuery request;
	final SearchStatus status;
	final BusLineResult lineResult;

	BusRouteListLoadRunnable(CellSearchBusRouteList activity, BusLineQuery request, SearchStatus status, BusLineResult lineResult) {
		this.activity = activity;
		this.request = request;
		this.status = status;
		this.lineResult = lineResult;
	}

	@Override
	public final void run() {
		this.activity.finishSearch();
		switch (this.request.getUriType()) {
			case 2:
			case 3:
				if (this.status.isSuccess()) {
					if (this.lineResult != null && this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos() != null && this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos().size() > 0) {
						// Fewer than 15 entries means this was the last page
						if (this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos().size() < 15) {
							this.activity.fullyLoaded = true;
						}

						// selectedIndex points at the first new row. With 15 routes shown and 8
						// arriving, it becomes 15, the list grows to 23, and the short page sets
						// fullyLoaded.
						this.activity.selectedIndex = this.activity.routeInfos.size();
						this.activity.routeInfos.addAll(this.lineResult.getSelectedRouteResult().getBusRouteBaseInfos());
						// pageNumber follows the page actually received, so the next scroll
						// request asks for the page after it.
						this.activity.pageNumber = this.request.getPageStart();
						this.activity.reloadList();
						return;
					}

					this.activity.fullyLoaded = true;
					return;
				}

				if (this.status.isFailure()) {
					this.activity.fullyLoaded = true;
				}
			default:
		}
	}
}
