/*
 * Runs on the UI thread after the user confirms: it deletes history of kind 2, empties the owner's
 * history list, notifies the adapter so the old rows disappear, and then closes the dialog.
 */
package com.uu.uueeye.uicell;

import com.uu.app.service.SearchHistoryManager;

final class ClearHistoryTask implements Runnable {
	final ConfirmClearClickListener listener;
	ClearHistoryTask(ConfirmClearClickListener dialog){
		this.listener = dialog;
	}
	
	@Override
	public void run() {
		SearchHistoryManager
				.deleteHistory(2);
		listener.dialog.owner.categoryNames.clear();
		listener.dialog.owner.categoryAdapter
				.notifyDataSetChanged();
		listener.dialog.dismiss();
	}
}
