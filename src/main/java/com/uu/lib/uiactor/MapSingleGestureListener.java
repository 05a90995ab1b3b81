package com.uu.lib.uiactor;

import android.view.MotionEvent;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.SingleGestureListener;

/**
 * Reports single taps, scrolls and flings to tapListener as onMapTap, then defers to the base
 * gesture handling.
 */
final class MapSingleGestureListener extends SingleGestureListener {

	public MapSingleGestureListener(UIMapView uiMapView, MapView mapView) {
		super(mapView);
		this.mapView = uiMapView;
	}

	final UIMapView mapView;

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// tapListener may be null; each handler checks it before calling.
		if(mapView.tapListener!=null){
			mapView.tapListener.onMapTap();
		}		
		return super.onFling(e1, e2, velocityX,
				velocityY);
	}

	@Override
	public final boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		if(mapView.tapListener!=null){
			mapView.tapListener.onMapTap();
		}		
		return super.onScroll(e1, e2,
				distanceX, distanceY);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if(mapView.tapListener!=null){
			mapView.tapListener.onMapTap();
		}
		return super.onSingleTapConfirmed(e);
	}
}
