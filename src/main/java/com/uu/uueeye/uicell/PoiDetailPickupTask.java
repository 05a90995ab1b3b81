/*
 * Starts a pickup search for the shown POI through SearchManager. The POI title is sent as the
 * keyword, and its height and width as the latitude and longitude of the position.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;

final class PoiDetailPickupTask implements Runnable {

	final CellPoiDetail poiDetail;

	PoiDetailPickupTask(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void run() {
		PickupRequire r = new PickupRequire();
		r.setPosition(new GeoPoint(poiDetail.poi.getHeight(), poiDetail.poi.getWidth()));
		r.setKeyword(poiDetail.poi.getTitle());
		SearchManager.searchPickup(r);
	}
}
