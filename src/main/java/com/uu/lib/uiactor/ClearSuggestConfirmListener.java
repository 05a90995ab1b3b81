/*
 * On confirm, deletes stored history of kind 2, empties the view's cityNames, refreshes
 * cityListAdapter so the dropdown redraws empty, then closes the dialog.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.SearchHistoryManager;

/**
 * 清空历史，确认
 *
 */
final class ClearSuggestConfirmListener implements View.OnClickListener {
	final ClearSuggestDialog dialog;
	ClearSuggestConfirmListener(ClearSuggestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SearchHistoryManager.deleteHistory(2);
		dialog.view.cityNames.clear();
		dialog.view.cityListAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
