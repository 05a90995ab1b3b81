/*
 * Handles the dialog's main button by showing the error history. If that screen is already open,
 * it unwinds to it; otherwise it unwinds to the map screen and starts a fresh history activity for
 * the submitted record.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class ErrorHistoryClickListener implements View.OnClickListener {
    final SubmitResultDialog dialog;
    ErrorHistoryClickListener(SubmitResultDialog submitResultDialog) {
	dialog = submitResultDialog;
    }

    @Override
    public final void onClick(View v) {
	if (!UIActivity.IsActivityOpened(CellPlaceErrorHistory.class)) {
	    Class mapClass = MapState.getMapClass();
	    // With no known map class, the click does nothing, because there is no screen to unwind to
	    // first.
	    if (mapClass!=null){
		UIActivity.ExitToActivity(mapClass);
		Intent intent = new Intent(dialog.owner, CellPlaceErrorHistory.class);
		intent.putExtra("dealStatus", 0);
		// The status message is passed as the record id, and code 1 adds the resubmit flag,
		// matching what SubmitResultTask returns to the caller.
		intent.putExtra("infoId", dialog.result.message);
		if (dialog.result.code==1) {
		    intent.putExtra("isResubmit", true);
		}
		dialog.owner.startActivity(intent);
	    }
	} else {
	    UIActivity.ExitToActivity(CellPlaceErrorHistory.class);
	}
    }
}
