/*
 * Yields a single ScaleElement that takes the map from startZoom to endZoom through mapController,
 * starting the handler when the element is created.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.element.AnimationElement;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.maps.animation.handler.ProcessHandler;

public class ZoomAnimation extends Animation2 {
	private ScaleElement scaleElement;
	private ProcessHandler handler;
	private MapController mapController;
	private float startZoom;
	private float endZoom;
	
	public ZoomAnimation(float startZoom, float endZoom, ProcessHandler handler, MapController mapController) {
		this.startZoom = startZoom;
		this.endZoom = endZoom;
		this.handler = handler;
		this.mapController = mapController;
	}
	@Override
	public AnimationElement pollElement() {
		AnimationElement element = null;
		// Built on the first poll only; any later poll returns null, which ends the manager's
		// drain loop for this animation.
		if(scaleElement == null){
			scaleElement = new ScaleElement(startZoom, endZoom, handler, mapController);
			element = scaleElement;
			handler.start();
		}
		return element;
	}
	/**
	 * True once the element exists, so the manager removes this animation on its next update while
	 * the element keeps running in the dispatcher.
	 */
	@Override
	public boolean isEmpty() {
		return scaleElement != null;
	}
	@Override
	public AnimationListener getListener() {
		return super.getListener();
	}

}
