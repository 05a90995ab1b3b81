/*
 * Opens the bus route search screen for the actor's current place, with that place's id as the
 * cityCode extra.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchBusRoute;

final class BusRouteClickListener implements View.OnClickListener {
	BusRouteClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	final SearchNameActor actor;

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(actor.context, CellSearchBusRoute.class);
		// currentPlace must be set before a click, since its id is read here.
		intent.putExtra("cityCode", actor.currentPlace.id);
		actor.context.startActivity(intent);
	}
}
