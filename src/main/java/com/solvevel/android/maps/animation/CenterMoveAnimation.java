/*
 * Yields a single PositionElement that moves the map from startPoint to endPoint through
 * mapController, starting the ProcessHandler when the element is created.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.element.AnimationElement;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.handler.ProcessHandler;
import com.solvevel.android.util.GeoPoint;

public class CenterMoveAnimation extends Animation2 {

	private ProcessHandler handler;
	private GeoPoint startPoint;
	private GeoPoint endPoint;
	private MapController mapController;
	private PositionElement positionElement;
	
	public CenterMoveAnimation(GeoPoint startPoint, GeoPoint endPoint, ProcessHandler handler, MapController mapController) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.handler = handler;
		this.mapController = mapController;
	}
	
	@Override
	public AnimationElement pollElement() {
		AnimationElement element = null;
		// The element is built on the first poll only; later polls return null, which ends the
		// manager's drain loop.
		if(positionElement == null){
			positionElement = new PositionElement(startPoint, endPoint, handler, mapController);
			element = positionElement;
			handler.start();
		}
		return element;
	}
	/**
	 * True as soon as the element exists, so the manager keeps this animation for one update and
	 * removes it on the next; the element itself lives on in the dispatcher.
	 */
	@Override
	public boolean isEmpty() {
		return positionElement != null;
	}
	@Override
	public AnimationListener getListener() {
		return super.getListener();
	}

}
