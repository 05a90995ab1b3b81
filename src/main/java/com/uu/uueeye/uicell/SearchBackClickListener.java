/*
 * Handles back on the nearby search screen in two steps. While the result panel is visible, it
 * hides the keyboard, the results and the category list, and brings back the toggle button, the
 * shortcut scroll and the content panel. Otherwise it finishes the activity.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchBackClickListener implements View.OnClickListener {
	final CellSearchArround activity;
	
	SearchBackClickListener(CellSearchArround activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.resultPanel.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
			activity.toggleButton.setVisibility(View.VISIBLE);
			activity.resultPanel.setVisibility(View.GONE);
			activity.categoryList.setVisibility(View.GONE);
			activity.shortcutScroll.setVisibility(View.VISIBLE);
			activity.contentPanel.setVisibility(View.VISIBLE);
		} else {
			activity.finish();
		}
	}
}
