/*
 * Closes the rename dialog without saving anything; its dismiss override also hides the soft
 * keyboard.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class RenameCancelClickListener implements View.OnClickListener {
	final CellRouteRenameDialog dialog;

	RenameCancelClickListener(CellRouteRenameDialog renameDialog) {
		dialog = renameDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
