/*
 * Delivers a crossroad search outcome to SearchManager's listener, casting the parameter to
 * CrossRoadQueryParams and the result, null after a failed prepare, to CrossRoadResult.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.CrossRoadResult;
import com.uu.engine.search.CrossRoadQueryParams;

final class CrossRoadHandler implements ResultHandler {

	@Override
	public final void handleResult(Object param, Object result, SearchStatus status) {
		CrossRoadQueryParams params = (CrossRoadQueryParams) param;
		CrossRoadResult areaRoadResult = (CrossRoadResult) result;
		SearchManager.listener.searchCrossRoad(params, areaRoadResult, status);
	}

}
