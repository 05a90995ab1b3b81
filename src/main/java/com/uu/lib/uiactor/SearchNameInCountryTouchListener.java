/*
 * Hides the keyboard on any touch of the bound view and returns false, so the touch still reaches
 * the view's own handling.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索列表刷新,再次输入   返回一般收起键盘的touch事件
 *
 */
final class SearchNameInCountryTouchListener implements View.OnTouchListener {
	final SearchNameInCountryView view;
	SearchNameInCountryTouchListener(SearchNameInCountryView view) {
		this.view = view;
	}
	@Override 
	public boolean onTouch(View v, MotionEvent event) {
		view.hideKeyboard();
		return false;
	}
}
