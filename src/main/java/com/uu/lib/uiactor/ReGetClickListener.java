package com.uu.lib.uiactor;

import android.view.View;

/**
 * Looks the address up again: tells the owner, then asks.
 */
final class ReGetClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	ReGetClickListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onClick(View v) {
		if (actor.reGetAddressListener != null) {
			actor.reGetAddressListener.onReGetAddress();
		}
		if (!actor.locating) {
			actor.getMyAddress();
		}
	}
}
