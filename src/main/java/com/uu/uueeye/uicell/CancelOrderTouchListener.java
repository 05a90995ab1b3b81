package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the blank part of the screen hides the keyboard.
 */
final class CancelOrderTouchListener implements View.OnTouchListener {
	final CellDesignateDriverCancleOrder cancel;

	CancelOrderTouchListener(CellDesignateDriverCancleOrder cancel) {
		this.cancel = cancel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		cancel.hideKeyboard();
		return false;
	}
}
