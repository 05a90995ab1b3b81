/*
 * Cancel button handler. Dismissing goes through the dialog's override, which hides the keyboard,
 * and nothing is saved.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class PlateNumberDismissClickListener implements View.OnClickListener {

	final PlateNumberDialog dialog;

	PlateNumberDismissClickListener(PlateNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
