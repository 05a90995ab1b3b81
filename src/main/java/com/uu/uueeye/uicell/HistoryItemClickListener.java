/*
 * Handles taps on the search-history list of CellSearchArround. An ordinary entry is copied into
 * the search input with the cursor at its end. The entry whose text equals the clear-history
 * string instead opens a single ClearHistoryDialog2 that is reused.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.R;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchArround activity;
	HistoryItemClickListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str = (String) activity.categoryNames.get(position);
		if (!str.equals(activity.getResources().getString(
				R.string.cell_search_arround_history_clear))) {
			activity.searchInput.setText(str);
			// Errors from placing the cursor are ignored, so the text stays set.
			try {
				activity.searchInput.setSelection(str.length());
			} catch (Exception e) {
			}
		} else {
			// The dialog is made once and kept on the activity; the isShowing check prevents a
			// second show while it is open.
			if (activity.clearHistoryDialog == null) {
				activity.clearHistoryDialog = new ClearHistoryDialog2(activity,activity);
			}
			if (!activity.clearHistoryDialog.isShowing()) {
				activity.clearHistoryDialog.show();
			}
		}
	}
}
