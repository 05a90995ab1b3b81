/*
 * Handles the reply to a pickup POI search. When the search succeeds but returns no POIs, it
 * starts an address lookup at the requested position and leaves reporting to AddrFallbackListener.
 * Otherwise it reports the result straight to the callback. Either way, the callback gets the
 * PickupRequire rather than the search's own request object.
 */
package com.uu.engine.poi;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.uu.engine.query.ResultCallback;

import java.util.List;

final class PickupListener extends SearchListener {
	final PickupTask owner;
	final PickupRequire require;
	final ResultCallback callback;

	PickupListener(PickupTask owner, PickupRequire require, ResultCallback callback) {
		this.owner = owner;
		this.require = require;
		this.callback = callback;
	}

	@Override
	public final void onGetPoiResult(PoiSearchRequire searchRequire,
			PoiResult result, int status) {
		super.onGetPoiResult(searchRequire, result, status);

		boolean mightBeValid = false;
		if(status == 0) {
			List<PoiInfo> pois = result.asNormalResult().getPoiInfoList();
			// mightBeValid is true only when the status is 0 and the list is empty; it suppresses
			// the direct callback below.
			mightBeValid = pois.isEmpty();
			if(mightBeValid){
				// no POI picked: look up the address of the position instead
				AddrRequire ar = new AddrRequire();
				ar.setPosition(require.getPosition());
				ar.setRequireDist(true);

				Search search = new Search(new AddrFallbackListener(this, pois, result));
				search.AddrSearch(ar);
			}
		}

		if (!mightBeValid) {
			this.callback.onResult(this.require, result, status);
		}
	}
}
