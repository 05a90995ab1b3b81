/*
 * Runnable that calls CityData.reload only when CityData.cities is null or empty, so an already
 * loaded list is kept.
 */
package com.uu.lib.uiactor;

import com.uu.engine.address.CityData;

/**
 * 加载
 * 
 */
final class PoiDataLoadTask implements Runnable {
	final SearchNameView view;
	PoiDataLoadTask(SearchNameView view) {
		this.view = view;
	}
	@Override
	public void run() {
		if (CityData.cities == null || CityData.cities.size() == 0) {
			CityData.reload();
		}
	}
}
