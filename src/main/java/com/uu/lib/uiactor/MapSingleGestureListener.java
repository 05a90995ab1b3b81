package com.uu.lib.uiactor;

import android.view.MotionEvent;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.SingleGestureListener;

/**
 * Reports single taps, scrolls and flings to mapViewListener2 as onMapTap, then defers to the base
 * gesture handling.
 */
final class MapSingleGestureListener extends SingleGestureListener {

	public MapSingleGestureListener(UIMapView uiMapView, MapView mapView) {
		super(mapView);
		this.mapView = uiMapView;
	}

	final UIMapView mapView;

	@Override
	public final boolean onDoubleTap(MotionEvent paramMotionEvent) {
		return super.onDoubleTap(paramMotionEvent);
	}

	@Override
	public final boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		// mapViewListener2 may be null; each handler checks it before calling.
		if(mapView.mapViewListener2!=null){
			mapView.mapViewListener2.onMapTap();
		}		
		return super.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1,
				paramFloat2);
	}

	@Override
	public final boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		if(mapView.mapViewListener2!=null){
			mapView.mapViewListener2.onMapTap();
		}		
		return super.onScroll(paramMotionEvent1, paramMotionEvent2,
				paramFloat1, paramFloat2);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
		if(mapView.mapViewListener2!=null){
			mapView.mapViewListener2.onMapTap();
		}
		return super.onSingleTapConfirmed(paramMotionEvent);
	}
}
