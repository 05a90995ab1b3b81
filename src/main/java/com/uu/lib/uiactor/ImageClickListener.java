package com.uu.lib.uiactor;

import android.view.View;

/**
 * A tap on the result mark looks the address up again.
 */
final class ImageClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	ImageClickListener(DesignatedBottomActor actor) {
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
