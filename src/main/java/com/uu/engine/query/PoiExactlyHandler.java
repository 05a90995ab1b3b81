/*
 * Delivers an exact POI search outcome to SearchManager's listener, casting the parameter to
 * PoiExactlyRequire and the result to PoiResult.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PoiExactlyRequire;

final class PoiExactlyHandler implements ResultHandler {

	@Override
	public final void handleResult(Object param, Object result, SearchStatus status) {
		PoiExactlyRequire require = (PoiExactlyRequire) param;
		PoiResult exactly = (PoiResult) result;
		SearchManager.listener.searchPoiExactly(require, exactly, status);
	}

}
