/*
 * Cancel button of the confirm-bind dialog: it only dismisses the dialog and leaves the binding
 * undone.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class CancelBindClickListener implements View.OnClickListener {
	final ConfirmBindDialog dialog;

	CancelBindClickListener(ConfirmBindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
