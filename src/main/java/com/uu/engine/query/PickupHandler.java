/*
 * Delivers a pickup search outcome to SearchManager's listener, casting the parameter to
 * PickupRequire and the result to the PoiResult type the POI searches also use.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;

final class PickupHandler implements ResultHandler {

	@Override
	public final void handleResult(Object param, Object result, SearchStatus status) {
		PickupRequire pickupRequire = (PickupRequire) param;
		PoiResult poiResult = (PoiResult) result;
		SearchManager.listener.searchPickup(pickupRequire, poiResult, status);
	}

}
