/*
 * Delivers a bus line search outcome to SearchManager's listener after casting the parameter to
 * BusLineQuery and the result to BusLineResult.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.BusLineResult;
import com.uu.engine.bus.BusLineQuery;

final class BusLineHandler implements ResultHandler {
    
    @Override
    public final void handleResult(Object param, Object result, SearchStatus status) {
        SearchManager.listener.searchBusLine((BusLineQuery) param, (BusLineResult) result, status);

    }

}
