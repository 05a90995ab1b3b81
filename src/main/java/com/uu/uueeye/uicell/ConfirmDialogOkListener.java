/*
 * Ends guidance on confirmation: dismisses the dialog, tells the owning guide activity it has
 * finished, then exits to CellMainActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ConfirmDialogOkListener implements View.OnClickListener {

	ConfirmDialogOkListener(RouteGuideConfirmDialog dialogInstance) {
		dialog = dialogInstance;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.guide.onActivityFinished();
		CellRouteDriveRouteGuide.ExitToActivity(CellMainActivity.class);
	}

	final RouteGuideConfirmDialog dialog;
}
