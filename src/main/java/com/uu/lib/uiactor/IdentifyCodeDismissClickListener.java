/*
 * Cancel button handler. Dismissing goes through the dialog's override, which hides the keyboard,
 * and nothing is saved.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class IdentifyCodeDismissClickListener implements View.OnClickListener {

	final IdentifyCodeDialog dialog;

	IdentifyCodeDismissClickListener(IdentifyCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
