/*
 * Submits the error report after validation. When no photo is attached, it first shows
 * PhotoTipDialog, whose callback decides whether to submit anyway.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.R;

final class SubmitClickListener implements View.OnClickListener {
    final CellPlaceError owner;
    SubmitClickListener(CellPlaceError cellPlaceError) {
	owner = cellPlaceError;
    }

    @Override
    public final void onClick(View v) {
	// Invalid input stops here, and nothing is submitted.
	if (owner.validateInput()){
	    if (owner.photoBitmap==null) {
		new PhotoTipDialog(owner, R.style.ModeDialog, new PhotoTipCallback2(this)).show();
	    } else {
		owner.submitReport();
	    }
	}
    }
}
