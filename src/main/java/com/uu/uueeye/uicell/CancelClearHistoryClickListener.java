package com.uu.uueeye.uicell;

import android.view.View;

final class CancelClearHistoryClickListener implements View.OnClickListener {
	final ClearHistoryDialog dialog;

	CancelClearHistoryClickListener(
			ClearHistoryDialog paramCellRouteDeleteDialog) {
		dialog = paramCellRouteDeleteDialog;
	}

	@Override
	public final void onClick(View arg0) {
		// Closes without clearing anything, the same result as tapping outside.
		dialog.dismiss();
	}
}
