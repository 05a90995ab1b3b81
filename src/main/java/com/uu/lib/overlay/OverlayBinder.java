/*
 * Tracks at most one item overlay and one popup placed on a UIMapView, so that clear can take both
 * off the map and drop the references. A null map view in clear still drops the references.
 */
package com.uu.lib.overlay;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.uiactor.UIMapView;

public final class OverlayBinder {
	private PopupOverlay popup;

	private BaseItemOverlay overlay;

	public final void clear(UIMapView mapView) {
		if (overlay != null) {
			if (mapView != null) {
				mapView.removeOverlay(overlay);
			}
			overlay = null;
		}

		// The popup reference is dropped as well; the map view's popup is cleared when mapView is present.
		if (popup != null) {
			if (mapView != null) {
				mapView.setPopupOverlay(null);
			}
			popup = null;
		}
	}

	/**
	 * Only the popup reference changes; a previously bound overlay stays tracked and on the map.
	 */
	public final void showPopup(UIMapView mapView, PopupOverlay popupOverlay) {
		this.popup = popupOverlay;
		mapView.showPopup(popupOverlay, null);
	}

	/**
	 * Any earlier bound overlay is not removed here and stops being tracked once replaced.
	 */
	public final void show(UIMapView mapView, BaseItemOverlay bio, PopupOverlay popupOverlay, GeoPoint gp) {
		this.overlay = bio;
		this.popup = popupOverlay;

		mapView.addOverlay(bio);
		mapView.showPopup(popupOverlay, gp);
	}
}
