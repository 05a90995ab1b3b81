/*
 * Reacts to edits in the country search field: beforeTextChanged stores the old text in lastText
 * and afterTextChanged compares it with the new text. Empty text returns the view to the city
 * list; changed non-empty text hides every panel, sets searchMode to 1 and starts a name search.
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
final class SearchNameInCountryTextWatcher implements TextWatcher {
	final SearchNameInCountryView view;
	SearchNameInCountryTextWatcher(SearchNameInCountryView view) {
		this.view = view;
	}
	private String lastText;

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		if (str == null || "".equals(str)) {
			if (view.poiInfoList != null) {
				view.poiInfoList.clear();
			}
			view.resultLayout.setVisibility(View.GONE);
			view.homeLayout.setVisibility(View.GONE);
			view.cityList.setVisibility(View.VISIBLE);
			CellRouteSelectPos.titleBar.setVisibility(View.GONE);
			CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
		} else if(!lastText.equals(str)){
			view.resultLayout.setVisibility(View.GONE);
			view.homeLayout.setVisibility(View.GONE);
			view.cityList.setVisibility(View.GONE);
			CellRouteSelectPos.titleBar.setVisibility(View.GONE);
			CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
			view.searchMode = 1;
			SearchNameInCountryView.searchByName(view, str);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Called before each change, so lastText holds the text from just before that change.
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
