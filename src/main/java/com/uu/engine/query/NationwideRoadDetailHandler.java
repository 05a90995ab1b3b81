/*
 * Delivers a nationwide road detail outcome to SearchManager's listener, casting the parameter to
 * NationwideRoadDetailParams and the result to NationwideRoadDetailResult; the listener is read
 * when the result arrives, so the latest one set receives it.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.uu.engine.search.NationwideRoadDetailParams;

final class NationwideRoadDetailHandler implements ResultHandler {

	@Override
	public final void handleResult(Object param, Object result, SearchStatus status) {
		NationwideRoadDetailParams params = (NationwideRoadDetailParams) param;
		NationwideRoadDetailResult areaRoadResult = (NationwideRoadDetailResult) result;
		SearchManager.listener.searchNationwideRoadDetail(params, areaRoadResult, status);
	}

}
