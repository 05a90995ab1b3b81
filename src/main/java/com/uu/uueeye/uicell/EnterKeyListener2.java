/*
 * Starts a search when Enter is released in the search box. It returns false for every key, so the
 * event still reaches the view.
 */
package com.uu.uueeye.uicell;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener2 implements View.OnKeyListener {
	final CellSearchBusRoute activity;

	EnterKeyListener2(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter key released
		if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
			this.activity.startSearch();
		}

		return false;
	}
}
