/*
 * Hides the keyboard on any touch of its view and returns false, so the touch still goes on to the
 * view's normal handling.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class SecondRoadTouchListener implements
View.OnTouchListener {

	SecondRoadTouchListener(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		road.hideKeyboard();
		return false;
	}

	final CellSearchIntersectionSecondRoad road;
}
