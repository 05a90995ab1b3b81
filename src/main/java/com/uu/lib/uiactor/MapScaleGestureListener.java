/*
 * Turns a pinch into a single zoom step on the UIMapView. Scale events keep the last two scale
 * values, and when the gesture ends a growing scale zooms in while any other zooms out.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.MultiGestureListener;

final class MapScaleGestureListener extends MultiGestureListener {

    MapScaleGestureListener(UIMapView uiMapView, MapView mapView) {
    	super(mapView);
    	this.mapView = uiMapView;
	}
    
    final UIMapView mapView;
    
	float lastScale;
	float startScale;

	@Override
	public final void onScale(float scale) {
		lastScale = startScale;
		startScale = scale;
		super.onScale(scale);
	}

	@Override
	public final void onScaleBegin(float scale) {
		lastScale = scale;
		startScale = scale;
		super.onScaleBegin(scale);
	}

	@Override
	public final void onScaleEnd() {
		try{
			// Equal values, as after a begin with no scale events, lead to a zoom out.
			if (startScale > lastScale) {
				mapView.getController().zoomIn();
			} else {
				mapView.getController().zoomOut();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		super.onScaleEnd();
	}
}
