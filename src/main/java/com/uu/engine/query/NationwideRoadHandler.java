/*
 * Delivers a nationwide road search outcome to SearchManager's listener, casting the parameter to
 * NationwideRoadParams and the result, null when the run was rejected, to NationwideRoadResult.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.NationwideRoadResult;
import com.uu.engine.search.NationwideRoadParams;

final class NationwideRoadHandler implements ResultHandler {

	@Override
	public final void handleResult(Object param, Object result, SearchStatus status) {
		NationwideRoadParams params = (NationwideRoadParams) param;
		NationwideRoadResult areaRoadResult = (NationwideRoadResult) result;
		SearchManager.listener.searchNationwideRoad(params, areaRoadResult, status);
	}

}
