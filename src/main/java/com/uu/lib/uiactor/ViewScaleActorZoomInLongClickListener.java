/*
 * On a long press, this sets zoomInHeld on the owner and animates the map at an even pace from its
 * current scale to its minimum scale, then asks for a redraw.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.animation.ZoomAnimation;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;

final class ViewScaleActorZoomInLongClickListener implements View.OnLongClickListener {

	final ViewScaleActor owner;

	ViewScaleActorZoomInLongClickListener(ViewScaleActor owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		owner.zoomInHeld = true;
		// long click zooms in
		float fromScale = (float) owner.mapView.getMapScale();
		int fromZoom = SolvevelManager.getZoomIndex(fromScale);
		float toScale = owner.mapView.getMinMapScale();
		int toZoom = SolvevelManager.getZoomIndex(toScale);
		
		// Each zoom index step adds 400 to the duration, so going from index 5 to index 9 gives
		// 1600.
		int time = (toZoom - fromZoom) * 400;
		
		String temp = "ViewScaleActor fromZoom:" + fromZoom + "toZoom:" + toZoom + "time:" + time;


		ZoomAnimation animation = new ZoomAnimation(fromScale, toScale, new UniformSpeedHandler(
				time), owner.mapView.getController());

		owner.mapView.addAnimation(animation);

		owner.mapView.requestRender();
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
