/*
 * Handles a tap on the pre-search dropdown: an ordinary entry is copied into the search field with
 * the cursor at its end, while the entry equal to history_title opens the clear-history dialog.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;
import com.uu.uueeye.R;

/**
 * 搜索之前的下拉
 *
 */
final class SearchNameInCountryDropdownItemClick implements AdapterView.OnItemClickListener {
	final SearchNameInCountryView view;
	SearchNameInCountryDropdownItemClick(SearchNameInCountryView view) {
		this.view = view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
		String value = (String) view.cityNames.get(pos);
		if(!value.equals(view.getResources().getString(R.string.history_title))) {
			view.searchEdit.setText(value);
			try{
			// Errors from placing the cursor are ignored; the text is already set.
			view.searchEdit.setSelection(value.length());
			}catch (Exception e) {
			}
		} else {
			if (view.callback == null) {
				// Made once and kept in callback, so later taps reuse it.
				view.callback = new ClearSuggestDialog(view, view.activity);
			}
			// Keeps an open dialog from being shown again.
			if(!view.callback.isShowing())
				view.callback.show();
		}
	}
}
