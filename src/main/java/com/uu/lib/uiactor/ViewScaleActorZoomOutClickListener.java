/*
 * Zooms the owner's map out by one step through its controller on each click.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ViewScaleActorZoomOutClickListener implements View.OnClickListener {

	final ViewScaleActor owner;

	ViewScaleActorZoomOutClickListener(ViewScaleActor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.mapView.getController().zoomOut();
	}
}
