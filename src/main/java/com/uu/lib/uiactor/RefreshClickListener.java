package com.uu.lib.uiactor;

import android.view.View;

/**
 * Looks up the address of the current position again.
 */
final class RefreshClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	RefreshClickListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onClick(View v) {
		if (actor.locating) {
			return;
		}
		actor.getMyAddress();
	}
}
