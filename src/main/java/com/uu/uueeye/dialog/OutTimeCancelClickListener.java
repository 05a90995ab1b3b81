package com.uu.uueeye.dialog;

import android.app.Activity;
import android.view.View;

/**
 * "Stop waiting" on the time-out dialog: hides the dialog and closes the waiting screen, which
 * swallows every key, so this button and the order dialogs' buttons are the only ways out.
 */
final class OutTimeCancelClickListener implements View.OnClickListener {
	final OrderOutTimeDialog dialog;

	OutTimeCancelClickListener(OrderOutTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.setVisibility(View.GONE);
		((Activity) this.dialog.getContext()).finish();
	}
}
