/*
 * Reloads CityData only when its cities list is null or empty, so a run after a load does no work.
 */
package com.uu.lib.uiactor;

import com.uu.engine.address.CityData;

final class LoadPoiDataRunnable implements Runnable {
	LoadPoiDataRunnable(SearchNameActor actor) {
		this.actor = actor;
	}

	final SearchNameActor actor;

	public final void run() {
		if(null == CityData.cities || CityData.cities.size() == 0) {
			CityData.reload();
		}
	}
}
