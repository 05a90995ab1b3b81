/*
 * Watches the search input of CellSearchArround. Clearing the input brings back the history and
 * category panels. Text that is changed and not blank hides those panels and starts searchByText.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher2 implements TextWatcher {
	final CellSearchArround activity;
	/**
	 * Text from before each edit; Android calls beforeTextChanged before afterTextChanged, so this
	 * is set by the time it is compared.
	 */
	private String previousText;
	SearchTextWatcher2(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (text == null || "".equals(text)) {
			if (activity.poiInfos != null) {
				activity.poiInfos.clear();
			}
			activity.poiList.setVisibility(View.GONE);
			activity.poiFooter.setVisibility(View.GONE);
			activity.categoryList.setVisibility(View.VISIBLE);
			activity.categoryPanel.setVisibility(View.VISIBLE);
		} else {
			// The trimmed new text is compared with the untrimmed old text: typing a space after
			// abc compares abc with abc, so no new search runs.
			if (!previousText.equals(text)) {
				activity.poiList.setVisibility(View.GONE);
				activity.poiFooter.setVisibility(View.GONE);
				activity.titleBar.setVisibility(View.GONE);
				activity.categoryPanel.setVisibility(View.GONE);
				activity.categoryList.setVisibility(View.GONE);
				activity.searchByText(text);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
