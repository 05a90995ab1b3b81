/*
 * Runnable that applies a cross-road reply for the road tapped on the first-road result screen. It
 * ends the search state, then on a non-empty success stores the crossings in ResultListState and
 * calls appendCrossRoads; on failure it shows the crossing error.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.CrossRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.state.ResultListState;

final class FirstRoadCrossResultHandler implements Runnable {

	@Override
	public final void run() {
		CellSearchIntersectionFirstRoadResult.cancelSearch(result);
		if (response.isSuccess()) {
			if (crossResult.getCrossRoadInfos() != null
					&& crossResult.getCrossRoadInfos().size() > 0) {
				// Stored first, so they are already in shared state when appendCrossRoads runs; a
				// null or empty list leaves both untouched.
				ResultListState.setSecondaryList(crossResult.getCrossRoadInfos());
				CellSearchIntersectionFirstRoadResult.appendCrossRoads(result);
			}
		} else if (response.isFailure()) {
			CellSearchIntersectionFirstRoadResult.showCrossRoadError();
		}
	}

	FirstRoadCrossResultHandler(CellSearchIntersectionFirstRoadResult result, SearchStatus response,
			CrossRoadResult crossResult, CrossRoadQueryParams request) {
		this.result = result;
		this.response = response;
		this.crossResult = crossResult;
		this.request = request;
	}

	final CellSearchIntersectionFirstRoadResult result;
	final SearchStatus response;
	final CrossRoadResult crossResult;
	final CrossRoadQueryParams request;
}
