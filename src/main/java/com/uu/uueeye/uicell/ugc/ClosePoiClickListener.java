/*
 * Handles the exit button of SubmitResultDialog by returning to an open CellPoiDetail screen if
 * there is one, or otherwise finishing the add-place activity that owns the dialog.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class ClosePoiClickListener implements View.OnClickListener {
    final SubmitResultDialog dialog;
    ClosePoiClickListener(SubmitResultDialog submitResultDialog) {
	dialog = submitResultDialog;
    }

    @Override
    public final void onClick(View v) {
	// This is the same choice SubmitResultDialog.onKeyDown makes for the back key, so both ways
	// out land on the same screen.
	if (UIActivity.IsActivityOpened(CellPoiDetail.class)) {
	    UIActivity.ExitToActivity(CellPoiDetail.class);
	} else {
	    dialog.owner.finish();
	}
    }
}
