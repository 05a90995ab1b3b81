/*
 * Passes a finished area-road search to the registered SearchCallback, casting the untyped
 * parameter and result back to RoadQueryParams and AreaRoadResult.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.uu.engine.search.RoadQueryParams;

final class AreaRoadHandler implements ResultHandler {

	@Override
	public final void handleResult(Object param, Object result, SearchStatus status) {
		RoadQueryParams params = (RoadQueryParams) param;
		AreaRoadResult areaRoadResult = (AreaRoadResult) result;
		SearchManager.listener.searchAreaRoad(params, areaRoadResult, status);
	}

}
