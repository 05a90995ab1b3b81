/*
 * Copies each new location into the overlay's current point and sets its changed flag, with both
 * steps under one lock on that point object.
 */
package com.solvevel.android.maps;

import com.solvevel.android.util.GeoPoint;

class IconOverlayLocationListener implements MyLocationOverlay.PointChangeListener {
	
	final SimpleIconOverlay overlay;
	
	IconOverlayLocationListener(SimpleIconOverlay o) {
		overlay = o;
	}
	
	@Override
	public void onPointChanged(GeoPoint point) {
		synchronized (overlay.mCurrentPoint) {
			overlay.mCurrentPoint.copy(point);
			overlay.mIsLocationChanged = true;
		}
	}
}
