/*
 * On click, makes the SearchNameInCountryView leave search mode and then hides the keyboard.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 清空搜索结果重新进入搜索框
 *
 */
final class ResetClickListener implements View.OnClickListener {
	final SearchNameInCountryView view;
	ResetClickListener(SearchNameInCountryView view) {
		this.view = view;
	}
	@Override
	public void onClick(View view) {
		// The parameter hides the field, hence this.view.
		this.view.exitSearchMode();
		this.view.hideKeyboard();
	}
}
