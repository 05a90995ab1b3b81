package com.uu.uueeye.dialog;

import android.view.View;

/**
 * "Continue" on the time-out dialog: hides the dialog and leaves the waiting screen open.
 */
final class OutTimeContinueClickListener implements View.OnClickListener {
	final OrderOutTimeDialog dialog;

	OutTimeContinueClickListener(OrderOutTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.setVisibility(View.GONE);
	}
}
