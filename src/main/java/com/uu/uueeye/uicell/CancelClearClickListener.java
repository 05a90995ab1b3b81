/*
 * Dismisses the clear-history confirmation dialog without deleting anything.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CancelClearClickListener implements View.OnClickListener {
	final ClearHistoryDialog3 dialog;

	CancelClearClickListener(ClearHistoryDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
