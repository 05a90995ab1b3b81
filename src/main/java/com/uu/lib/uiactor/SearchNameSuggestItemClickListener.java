/*
 * Handles taps on the SearchNameView history dropdown: a normal entry fills the input with the
 * cursor at its end, and the history_title entry shows the clear-history dialog.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;
import com.uu.uueeye.R;

/**
 * 搜索之前的下拉
 *
 */
final class SearchNameSuggestItemClickListener implements AdapterView.OnItemClickListener {
	final SearchNameView view;
	SearchNameSuggestItemClickListener(SearchNameView view) {
		this.view = view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
		String value = view.historyNames.get(pos);
		if(!value.equals(view.getResources().getString(R.string.history_title))) {
			view.searchInput.setText(value);
			try{
			// Failures to move the cursor are swallowed; the text is already set.
			view.searchInput.setSelection(value.length());
			}catch (Exception e) {
			}
		} else {
			if (view.nameHolder == null) {
				// Built on first use and kept in nameHolder; the check below keeps a showing
				// dialog from being shown twice.
				view.nameHolder = new ClearHistoryDialog3(view, view.activity);
			}
			if(!view.nameHolder.isShowing())
				view.nameHolder.show();
		}
	}
}
