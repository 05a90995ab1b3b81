/*
 * Opens the first-road step of the intersection search for the actor's current place, with its id
 * as the cityCode extra. currentPlace must be set before the click.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchIntersectionFirstRoad;

final class IntersectionClickListener implements View.OnClickListener {
	IntersectionClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	final SearchNameActor actor;

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("cityCode", actor.currentPlace.id);
		intent.setClass(actor.context, CellSearchIntersectionFirstRoad.class);
		actor.context.startActivity(intent);
	}
}
