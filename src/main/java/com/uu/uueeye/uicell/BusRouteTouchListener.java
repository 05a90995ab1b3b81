/*
 * Hides the keyboard on any touch on its view and returns false, so normal touch handling
 * continues.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class BusRouteTouchListener implements View.OnTouchListener {
	final CellSearchBusRoute activity;

	BusRouteTouchListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.hideKeyboard();
		return false;
	}
}
