/*
 * Touch handler that hides the soft keyboard of CellSearchArround on any touch. It returns false
 * so the touch still reaches the view's own handling.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
	final CellSearchArround activity;
	HideKeyboardTouchListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
