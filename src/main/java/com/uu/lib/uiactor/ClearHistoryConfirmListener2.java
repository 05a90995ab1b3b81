/*
 * On confirm, deletes stored search history of kind 2, empties the actor's cityNames list,
 * refreshes countryAdapter and closes the dialog.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.SearchHistoryManager;

/**
 * 清空历史，确认
 * 
 */
final class ClearHistoryConfirmListener2 implements View.OnClickListener {
	final ClearHistoryDialog2 dialog;
	ClearHistoryConfirmListener2(ClearHistoryDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SearchHistoryManager.deleteHistory(2);
		dialog.actor.cityNames.clear();
		// Needed after clearing cityNames, or the list keeps drawing the old rows.
		dialog.actor.countryAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
