package com.uu.lib.uiactor;

import android.view.View;

/**
 * Locates again: tells the owner, then looks up the new position's address.
 */
final class LocateClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	LocateClickListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onClick(View v) {
		if (actor.reGetListener != null) {
			actor.reGetListener.onReGet();
		}
		if (!actor.locating) {
			actor.getMyAddress();
		}
	}
}
