/*
 * Starts a search on the SearchNameInCountryView when the Enter key is released.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

/**
 * 进行一些键盘的监控
 *
 */
final class EnterKeyListener implements View.OnKeyListener{
	final SearchNameInCountryView view;
	EnterKeyListener(SearchNameInCountryView view) {
		this.view = view;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 如果你点击enter 则按键编码为66
		if (KeyEvent.KEYCODE_ENTER == keyCode
				&& KeyEvent.ACTION_UP == event.getAction()) {
			// Checking ACTION_UP gives one search per press instead of a second one for the down
			// event.
			view.startSearch();
		}
		// The key is not consumed.
		return false;
	}
}
