/*
 * Deletes history kind 8 from storage, empties the screen's in-memory list, refreshes its adapter
 * and then closes the dialog. Storage is cleared before the list.
 */
package com.uu.uueeye.uicell;

import com.uu.app.service.SearchHistoryManager;

final class ClearHistoryRunnable implements Runnable {
	final ConfirmClearClickListener2 listener;

	ClearHistoryRunnable(ConfirmClearClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		SearchHistoryManager.deleteHistory(8);
		this.listener.dialog.activity.historyItems.clear();
		this.listener.dialog.activity.historyAdapter.notifyDataSetChanged();
		this.listener.dialog.dismiss();
	}
}
