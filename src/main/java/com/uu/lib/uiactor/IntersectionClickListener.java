package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchIntersectionFirstRoad;

/**
 * Opens intersection search for the current city. currentCity must not be null.
 */
final class IntersectionClickListener implements View.OnClickListener {
	IntersectionClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	final SearchNameActor actor;

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("cityCode", actor.currentCity.cityCode);
		intent.setClass(actor.activity, CellSearchIntersectionFirstRoad.class);
		actor.activity.startActivity(intent);
	}
}
