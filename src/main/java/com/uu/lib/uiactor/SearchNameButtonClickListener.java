/*
 * On click, dismisses the SearchNameView's results and then hides the keyboard.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 清空搜索结果重新进入搜索框
 * 
 */
final class SearchNameButtonClickListener implements View.OnClickListener {
	final SearchNameView view;
	SearchNameButtonClickListener(SearchNameView view) {
		this.view = view;
	}
	@Override
	public void onClick(View view) {
		// this.view is the field; the parameter named view is the clicked widget.
		this.view.dismissResults();
        this.view.hideKeyboard();
	}
}
