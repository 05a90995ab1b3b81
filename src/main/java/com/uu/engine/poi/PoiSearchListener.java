/*
 * Post-processes a POI search reply before handing it to the callback with the PoiSearchParams.
 * For a successful reply, it fills in each POI's distance from the search position and any missing
 * address, and it marks empty normal, suggest or spell results with status 2. For an empty first
 * page of an area keyword search, it re-dispatches the same params as a nationwide search instead
 * of reporting.
 */
package com.uu.engine.poi;

import android.text.TextUtils;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSpellResult;
import com.solvevel.android.search.beans.PoiSuggestResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.ResultCallback;

import java.util.List;

final class PoiSearchListener extends SearchListener {
	final PoiSearchTask owner;
	final PoiSearchParams params;
	final ResultCallback callback;

	PoiSearchListener(PoiSearchTask owner, PoiSearchParams params, ResultCallback callback) {
		this.owner = owner;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void onGetPoiResult(PoiSearchRequire require,
			PoiResult result, int status) {
		super.onGetPoiResult(require, result, status);
		int statusCode = status;

		if (statusCode == 0 && result != null) {
			Object obj = result.asNormalResult();
			if (obj != null) {
				if (((PoiNormalResult) obj).getPoiInfoList().isEmpty()) {
					// An empty list turns a successful reply into status 2.
					statusCode = 2;
					// nothing on the first page of an area keyword search: retry nationwide
					if (PoiSearchTask.toSearchType(params) == PoiSearchType.AREA_KEYWORD && params.getPageIndex() == 1) {
						// Type 9 maps to NATIONWIDE_KEYWORD, so the retried search cannot enter
						// this branch again; the return skips the callback, which the retry's own
						// listener calls.
						params.setType(9);
						owner.dispatch(params, callback);
						return;
					}
				} else {
					// One point is reused for every POI; the distance is the earth distance from
					// the params' position, truncated to int.
					GeoPoint geoPoint = new GeoPoint(0, 0);
					List<PoiInfo> pois = ((PoiNormalResult) obj).getPoiInfoList();
					for (PoiInfo p : pois) {
						geoPoint.setLatitude(p.getLat());
						geoPoint.setLongitude(p.getLon());
						int distance = (int) GEOHelper.calcDistanceOnEarth(params.getPosition(), geoPoint);
						p.setDistance(distance);

						if(TextUtils.isEmpty(p.getAddress())) {
							// Joins the non-null province, city and district with no separator, so
							// null, "A", "B" gives "AB", and all null gives an empty address.
							String addr = new String();
							if (p.getProvice() != null) {
								addr += p.getProvice();
							}
							if (p.getCity() != null) {
								addr += p.getCity();
							}
							if (p.getDistrict() != null) {
								addr += p.getDistrict();
							}
							p.setAddress(addr);
						}
					}
				}
			}
			obj = result.asSuggestResult();
			if (obj != null && ((PoiSuggestResult) obj).getSuggestGroup().isEmpty()) {
				statusCode = 2;
			}
			obj = result.asSpellResult();
			if (obj != null && ((PoiSpellResult) obj).getSpellResult().isEmpty()) {
				statusCode = 2;
			}
		}
		callback.onResult(params, result, statusCode);
	}
}
