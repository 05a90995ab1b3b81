/*
 * Finishes PickupListener's fallback when the POI search found nothing. On a successful address
 * lookup it adds one PoiInfo, named after the area at the requested position, to the POI list,
 * then reports the original POI result to the pickup callback.
 */
package com.uu.engine.poi;

import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;

import java.util.List;

final class AddrFallbackListener extends SearchListener {
	final PickupListener owner;
	final List poiList;
	final PoiResult result;

	AddrFallbackListener(PickupListener owner, List poiList, PoiResult result) {
		this.owner = owner;
		this.poiList = poiList;
		this.result = result;
	}

	@Override
	public final void onGetAddrResult(AddrInfo info, int status) {
		super.onGetAddrResult(info, status);
		if(status == 0){
			PoiInfo poi = new PoiInfo();
			String name = info.getAddressComponents().toAreaName();
			poi.setName(name);
			poi.setAddress(name);
			poi.setLon(owner.require.getPosition().longitude);
			poi.setLat(owner.require.getPosition().latitude);

			poiList.add(poi);
		}
		// Called whatever the status, with the address lookup's status rather than the POI
		// search's.
		owner.callback.onResult(owner.require, result, status);
	}
}
