/*
 * Closes the route view screen on back, returning to the activity beneath it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ViewBackClickListener implements View.OnClickListener {
	final CellRouteSelectView activity;
	
	ViewBackClickListener(CellRouteSelectView activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
