/*
 * Calls doSearch on the SearchNameView each time the bound button is clicked.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 触发搜索的按钮
 * 
 */
final class SearchNameClickListener2 implements View.OnClickListener{
	final SearchNameView view;
	SearchNameClickListener2(SearchNameView view) {
		this.view = view;
	}
	@Override
	public void onClick(View v) {
		this.view.doSearch();
	}
}
