/*
 * SearchNameView form of the empty-field touch handling: when the input is empty it clears
 * poiList, hides the result and search panels, shows the history list with the search and clear
 * buttons, hides the title bar and search panel held by CellRouteSelectPos, and focuses the input.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.uicell.CellRouteSelectPos;

/**
 * 搜索之前的touch处理
 *
 */
final class SearchNameEmptyTouchListener implements View.OnTouchListener {
	final SearchNameView view;
	SearchNameEmptyTouchListener(SearchNameView view) {
		this.view = view;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String edit = view.searchInput.getText().toString();
		if ("".equals(edit)) {
			if (view.poiList != null) {
				view.poiList.clear();
			}
			view.resultPanel.setVisibility(View.GONE);
			view.searchPanel.setVisibility(View.GONE);
			view.historyView.setVisibility(View.VISIBLE);
			view.searchButton.setVisibility(View.VISIBLE);
    		view.searchIcon.setVisibility(View.GONE);
    		view.clearButton.setVisibility(View.VISIBLE);
            CellRouteSelectPos.titleBar.setVisibility(View.GONE);
            CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
            view.searchInput.requestFocus();
		}
		// The touch is never consumed, so the input's normal handling still runs.
		return false;
	}
}
