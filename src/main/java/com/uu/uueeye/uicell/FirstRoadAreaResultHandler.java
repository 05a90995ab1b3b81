/*
 * Runnable that applies one area-road page reply to the first-road result screen. Only type 2
 * requests, the type FirstRoadResultScrollListener builds for paging, are handled; any other type
 * is ignored.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.RoadQueryParams;

final class FirstRoadAreaResultHandler implements Runnable {

	@Override
	public final void run() {
		switch (request.getType()) {
		case 2:
			// The search state ends first, whatever the outcome.
			CellSearchIntersectionFirstRoadResult.cancelSearch(result);
			if (response.isSuccess()) {
				if (areaResult.getRoadInfos() != null && areaResult.getRoadInfos().size() > 0) {
					// The old size is the index of the first appended row: 15 rows plus a 15-row
					// page gives 15. pageIndex then takes the requested page, so the next scroll
					// asks for the one after.
					result.selectedIndex = result.roadInfos.size();
					result.roadInfos.addAll(areaResult.getRoadInfos());
					result.pageIndex = request.getPageStart();
					CellSearchIntersectionFirstRoadResult.refreshResults(result);
				}
			} else if (response.isFailure()) {
				// A failed request shows the road error; a status that is neither success nor
				// failure changes nothing more.
				CellSearchIntersectionFirstRoadResult.airshipShowRoadError();
			}
			break;
		default:
			break;
		}
	}

	FirstRoadAreaResultHandler(CellSearchIntersectionFirstRoadResult result, RoadQueryParams request,
			SearchStatus response, AreaRoadResult areaResult) {
		this.result = result;
		this.request = request;
		this.response = response;
		this.areaResult = areaResult;
	}

	final CellSearchIntersectionFirstRoadResult result;
	final RoadQueryParams request;
	final SearchStatus response;
	final AreaRoadResult areaResult;
}
