/*
 * Passes animation start and end callbacks to the map view of the wrapped gesture listener, and
 * both report the map-move animation as finished.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.animation.AnimationListener;

class GestureAnimationListener implements AnimationListener {
	
	final SingleGestureListener gestureListener;
	
	GestureAnimationListener(SingleGestureListener l) {
		gestureListener = l;
	}

	@Override
	public void onStart() {
		gestureListener.mapView.notifyMapMoveAnimationFinished();
	}

	@Override
	public void onEnd() {
		gestureListener.mapView.notifyMapMoveAnimationFinished();
	}
}
