/*
 * Dismisses the RouteGuideConfirmDialog it was built with when its view is clicked, and does
 * nothing else.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ConfirmDialogCancelListener implements View.OnClickListener {

	ConfirmDialogCancelListener(RouteGuideConfirmDialog dialogInstance) {
		dialog = dialogInstance;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

	final RouteGuideConfirmDialog dialog;
}
