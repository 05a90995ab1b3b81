/*
 * Confirm-button handler of ClearHistoryDialog2 that posts a ClearHistoryTask to the owning
 * activity's UI thread; that task does the clearing and the dismissing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ConfirmClearClickListener implements View.OnClickListener {
	final ClearHistoryDialog2 dialog;
	ConfirmClearClickListener(ClearHistoryDialog2 dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.owner.runOnUiThread(new ClearHistoryTask(this));
	}
}
