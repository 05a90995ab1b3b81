package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the blank part of the order detail hides the keyboard.
 */
final class OrderTouchListener implements View.OnTouchListener {
	final CellDesignatedDriverDetial detail;

	OrderTouchListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		detail.hideKeyboard();
		return false;
	}
}
