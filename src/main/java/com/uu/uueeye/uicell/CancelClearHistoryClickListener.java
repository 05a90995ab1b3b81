/*
 * Closes the clear-history confirmation dialog when its cancel button is tapped, leaving the
 * stored history untouched.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CancelClearHistoryClickListener implements View.OnClickListener {
	final ClearHistoryDialog dialog;

	CancelClearHistoryClickListener(
			ClearHistoryDialog clearDialog) {
		dialog = clearDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
