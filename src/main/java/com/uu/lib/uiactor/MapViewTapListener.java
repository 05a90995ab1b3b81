package com.uu.lib.uiactor;

import com.solvevel.android.maps.IMapViewListener;

/**
 * Extends IMapViewListener so one object can take both the base map callbacks and onMapTap.
 */
public interface MapViewTapListener extends IMapViewListener {
	/**
	 * Called when the map is tapped, scrolled or flung.
	 */
	public void onMapTap();
}
