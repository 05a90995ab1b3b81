/*
 * Starts a nearby pickup search around the edit screen's start point by building a PickupRequire
 * at its latitude and longitude. Nothing is searched when the start location is null or either
 * coordinate is exactly zero.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;

/**
 * 周边查询任务。
 */
final class RouteEditPickupRunnable implements Runnable {

	RouteEditPickupRunnable(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void run() {
		if (null != edit.startPoi.location
				&& edit.startPoi.location.getLatitude() != 0
				&& edit.startPoi.location.getLongitude() != 0) {
			PickupRequire require = new PickupRequire();
			require.setPosition(new GeoPoint(edit.startPoi.location
					.getLatitude(), edit.startPoi.location.getLongitude()));
			SearchManager.searchPickup(require);
		}
	}

	final CellRouteEdit edit;
}
