package com.uu.lib.uiactor;

import android.view.View;

/**
 * Shows or hides the map part of the bar and tells the owner.
 */
final class ShowMapClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	ShowMapClickListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onClick(View v) {
		boolean visible = actor.mapLayout.getVisibility() != View.VISIBLE;
		actor.mapLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (actor.showMapListener != null) {
			actor.showMapListener.onShowMap(visible);
		}
	}
}
