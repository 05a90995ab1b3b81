/*
 * Closes the guide activity's guideDialog on click, and skips the dismiss when that field is null
 * or not showing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ExitDialogCancelListener implements View.OnClickListener {

	ExitDialogCancelListener(RouteGuideExitDialog dialogInstance) {
		dialog = dialogInstance;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.guide.guideDialog != null
				&& dialog.guide.guideDialog.isShowing()) {
			dialog.guide.guideDialog.dismiss();
		}
	}

	final RouteGuideExitDialog dialog;
}
