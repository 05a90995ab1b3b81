/*
 * Closes the route list screen on click by finishing its activity, which returns to the screen
 * beneath it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BusRouteListFinishListener implements View.OnClickListener {
	final CellSearchBusRouteList activity;

	BusRouteListFinishListener(CellSearchBusRouteList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
