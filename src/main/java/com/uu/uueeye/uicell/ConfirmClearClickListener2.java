/*
 * Confirm handler that posts the history clearing to the route screen through runOnUiThread,
 * because the clearing updates the list adapter.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ConfirmClearClickListener2 implements View.OnClickListener {
	final ClearHistoryDialog3 dialog;

	ConfirmClearClickListener2(ClearHistoryDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.activity.runOnUiThread(new ClearHistoryRunnable(this));
	}
}
