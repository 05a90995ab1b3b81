/*
 * Delivers a bus line detail outcome to SearchManager's listener, casting the parameter to LineRef
 * and the result to BusDetailResult.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.BusDetailResult;
import com.uu.engine.bus.LineRef;

final class BusDetailHandler implements ResultHandler {
    
    @Override
    public final void handleResult(Object param, Object result, SearchStatus status) {
        SearchManager.listener.searchBusDetail((LineRef) param, (BusDetailResult) result, status);

    }

}
