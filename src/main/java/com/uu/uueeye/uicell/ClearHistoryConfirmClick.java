/*
 * Confirm button of the clear-history dialog; it does no clearing itself but posts
 * ClearHistoryRunnable2 to the owning activity's UI thread.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ClearHistoryConfirmClick implements View.OnClickListener {
	final ClearHistoryDialog4 dialog;

	ClearHistoryConfirmClick(ClearHistoryDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.road.runOnUiThread(new ClearHistoryRunnable2(this));
	}

}
