/*
 * Confirm button handler for NoSpaceDialog; it only dismisses the dialog and starts nothing.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class NoSpaceDialogOkListener implements View.OnClickListener {
	final NoSpaceDialog dialog;

	NoSpaceDialogOkListener(NoSpaceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
