/*
 * Delivers a POI search outcome to SearchManager's listener, casting the parameter to
 * PoiSearchParams and the result to PoiResult before calling searchPoi.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.poi.PoiSearchParams;

final class PoiResultHandler implements ResultHandler {

    @Override
    public final void handleResult(Object param, Object result, SearchStatus status) {
        PoiSearchParams params = (PoiSearchParams) param;
        PoiResult poiResult = (PoiResult) result;
        SearchManager.listener.searchPoi(params, poiResult, status);
    }

}
