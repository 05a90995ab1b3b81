/*
 * Runs DialogActions.confirm with the dialog's context, then dismisses the guide activity's
 * guideDialog if it exists and is showing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.DialogActions;

final class ExitDialogOkListener implements View.OnClickListener {

	ExitDialogOkListener(RouteGuideExitDialog dialogInstance) {
		dialog = dialogInstance;
	}

	@Override
	public final void onClick(View v) {
		DialogActions.confirm(dialog.context);
		if (dialog.guide.guideDialog != null
				&& dialog.guide.guideDialog.isShowing()) {
			dialog.guide.guideDialog.dismiss();
		}
	}

	final RouteGuideExitDialog dialog;
}
