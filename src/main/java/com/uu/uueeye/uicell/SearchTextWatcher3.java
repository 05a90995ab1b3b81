/*
 * Drives the route screen's search box. New non-empty text shows the clear button, becomes the
 * search name and triggers a history lookup. Empty text hides the results and brings the history
 * back.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher3 implements TextWatcher {
	final CellSearchBusRoute activity;
	/**
	 * Text as it was before the current edit, saved in beforeTextChanged, which Android calls
	 * before afterTextChanged.
	 */
	private String previousText;

	SearchTextWatcher3(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String text = editable.toString();
		if (text != null && !"".equals(text)) {
			// An edit that leaves the text unchanged, such as replacing a character with itself,
			// triggers no history lookup.
			if (!this.previousText.equals(text)) {
				this.activity.clearButton.setVisibility(View.VISIBLE);
				this.activity.searchName = text;
				this.activity.searchHistoryName(text);
			}
		} else {
			// Empty input: hide results and show the history again
			if (this.activity.routeInfos != null) {
				this.activity.routeInfos.clear();
			}

			this.activity.resultList.setVisibility(View.GONE);
			this.activity.resultPanel.setVisibility(View.GONE);
			this.activity.historyList.setVisibility(View.VISIBLE);
			this.activity.titleBar.setVisibility(View.VISIBLE);
			this.activity.clearButton.setVisibility(View.GONE);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		this.previousText = text.toString();
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
