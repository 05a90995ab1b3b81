/*
 * Key handler for the search input that runs searchByKeyword when the Enter key is released.
 */
package com.uu.uueeye.uicell;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
	final CellSearchArround activity;
	EnterKeyListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public boolean onKey(View view, int key, KeyEvent keyEvent) {
		if (KeyEvent.KEYCODE_ENTER == key
				&& keyEvent.getAction() == KeyEvent.ACTION_UP) {
			activity.searchByKeyword();
		}
		// Returning false leaves the key event unconsumed, so the view's own key handling still
		// sees it.
		return false;
	}
}
