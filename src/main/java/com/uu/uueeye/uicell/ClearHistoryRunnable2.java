/*
 * Does the clearing for a confirmed dialog: deletes stored history, empties the screen's name
 * list, refreshes its adapter, then dismisses the dialog.
 */
package com.uu.uueeye.uicell;

import com.uu.app.service.SearchHistoryManager;

final class ClearHistoryRunnable2 implements Runnable {
	final ClearHistoryConfirmClick owner;

	ClearHistoryRunnable2(ClearHistoryConfirmClick owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SearchHistoryManager
		.deleteHistory(512);
		owner.dialog.road.historyNames.clear();
		// The adapter is notified after the list is emptied so the view redraws with no rows.
		owner.dialog.road.historyAdapter.notifyDataSetChanged();
		owner.dialog.dismiss();
	}

}
