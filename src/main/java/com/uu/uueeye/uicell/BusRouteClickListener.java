/*
 * Click handler that asks the route screen to restore its history view.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BusRouteClickListener implements View.OnClickListener {
	final CellSearchBusRoute activity;

	BusRouteClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.restoreHistoryView();
	}
}
