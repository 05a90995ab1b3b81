/*
 * Zooms the owner's map in by one step through its controller on each click.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ViewScaleActorZoomInClickListener implements View.OnClickListener {

	final ViewScaleActor owner;

	ViewScaleActorZoomInClickListener(ViewScaleActor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.mapView.getController().zoomIn();
	}
}
