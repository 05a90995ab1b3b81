/*
 * Cancel button handler for WifiWarningDialog; it dismisses the dialog without starting any
 * download.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class WifiWarningCancelListener implements View.OnClickListener {
	final WifiWarningDialog dialog;

	WifiWarningCancelListener(WifiWarningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
