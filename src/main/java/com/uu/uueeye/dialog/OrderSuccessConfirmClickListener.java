package com.uu.uueeye.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Confirm on the order-placed dialog: hides the dialog and closes the waiting screen.
 */
final class OrderSuccessConfirmClickListener implements View.OnClickListener {
	final OrderSuccessDialog dialog;

	OrderSuccessConfirmClickListener(OrderSuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.setVisibility(View.GONE);
		((Activity) this.dialog.getContext()).finish();
	}
}
