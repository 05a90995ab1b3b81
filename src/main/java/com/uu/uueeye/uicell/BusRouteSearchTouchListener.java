/*
 * Hides the soft keyboard on any touch and returns false, so the touched view still gets the
 * event.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class BusRouteSearchTouchListener implements View.OnTouchListener {
	final CellSearchBusRoute activity;

	BusRouteSearchTouchListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.hideKeyboard();
		return false;
	}
}
