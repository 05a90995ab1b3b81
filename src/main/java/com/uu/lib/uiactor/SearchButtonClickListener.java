/*
 * Starts a search on the SearchNameInCountryView on each click; this.view is needed because the
 * parameter hides the field.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 触发搜索的按钮
 *
 */
final class SearchButtonClickListener implements View.OnClickListener{
	final SearchNameInCountryView view;
	SearchButtonClickListener(SearchNameInCountryView view) {
		this.view = view;
	}
	@Override
	public void onClick(View view) {
		this.view.startSearch();
	}
}
