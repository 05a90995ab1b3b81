/*
 * On click, calls RouteFacade.reportRemainingDistance; nothing from the view or the actor is
 * passed to it.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

final class RestInfoClickListener implements View.OnClickListener {
	RestInfoClickListener(RestInfoActor actor) {
		this.actor = actor;
	}

	final RestInfoActor actor;

	public final void onClick(View v) {
		RouteFacade.reportRemainingDistance();
	}
}
