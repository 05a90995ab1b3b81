/*
 * Watches the SearchNameView input. beforeTextChanged records the old text; afterTextChanged
 * returns an empty field to the history list, clearing poiList and hiding the result panels and
 * the bars held by CellRouteSelectPos, and passes changed non-empty text to searchInOtherCity.
 */
package com.uu.lib.uiactor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.uu.uueeye.uicell.CellRouteSelectPos;

/**
 * 检测文字变化，并及时处理动作
 *
 */
final class SearchNameTextWatcher2 implements TextWatcher {
	final SearchNameView view;
	SearchNameTextWatcher2(SearchNameView view) {
		this.view = view;
	}
	private String lastText;

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		if (str == null || "".equals(str)) {
			if (view.poiList != null) {
				view.poiList.clear();
			}
			view.resultPanel.setVisibility(View.GONE);
			view.searchPanel.setVisibility(View.GONE);
			view.historyView.setVisibility(View.VISIBLE);
			CellRouteSelectPos.titleBar.setVisibility(View.GONE);
			CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
		} else if(!lastText.equals(str)){
			view.searchInOtherCity(str);
		} 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Captured before each edit for the comparison in afterTextChanged.
		lastText = s.toString();
	}

	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
}
