/*
 * Yields a single PopupSizeElement that changes the popup overlay from startZoom to endZoom,
 * starting the handler when the element is made.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.animation.element.AnimationElement;
import com.solvevel.android.maps.animation.element.PopupSizeElement;
import com.solvevel.android.maps.animation.handler.ProcessHandler;

public class GraduallyShowAnimation extends Animation2 {

	private ProcessHandler handler;
	private PopupSizeElement popupElement;
	private PopupOverlay popupOverlay;
	private float startZoom;
	private float endZoom;
	
	public GraduallyShowAnimation(float startZoom, float endZoom, ProcessHandler handler, PopupOverlay popupOverlay) {
		this.startZoom = startZoom;
		this.endZoom = endZoom;
		this.handler = handler;
		this.popupOverlay = popupOverlay;
	}
	@Override
	public AnimationElement pollElement() {
		AnimationElement element = null;
		// Only the first poll builds the element; any later poll returns null.
		if(popupElement == null){
			popupElement = new PopupSizeElement(startZoom, endZoom, handler, popupOverlay);
			element = popupElement;
			handler.start();
		}
		return element;
	}
	/**
	 * Becomes true once the element exists, so the manager drops this animation on the update
	 * after the one that polled it.
	 */
	@Override
	public boolean isEmpty() {
		return popupElement != null;
	}

}
