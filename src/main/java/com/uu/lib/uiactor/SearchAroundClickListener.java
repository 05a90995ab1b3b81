/*
 * Opens the nearby search screen for the actor's search point and sets the global active flag. The
 * actor's address is passed along only when it is not empty.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.ActiveFlag;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.uicell.CellSearchArround;
import com.uu.uueeye.uicell.base.UIActivity;

final class SearchAroundClickListener implements View.OnClickListener {
	SearchAroundClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	final SearchNameActor actor;

	public final void onClick(View v) {
		// The start point and flag are set before the activity starts, so they are in place when
		// the new screen is created.
		StartPoint.setPoint(actor.getSearchPoint());
		ActiveFlag.setActive(true);
		// An already open nearby search screen goes through ExitToActivityBefore before the new
		// start.
		if(UIActivity.IsActivityOpened(CellSearchArround.class)) {
			UIActivity.ExitToActivityBefore(CellSearchArround.class);
		}
		Intent intent = new Intent();
		intent.setClass(actor.context, CellSearchArround.class);
		// A null or empty address adds no extra.
		if(null != actor.address && !"".equals(actor.address)) {
			intent.putExtra("address", actor.address);
		}
		actor.context.startActivity(intent);
	}
}
