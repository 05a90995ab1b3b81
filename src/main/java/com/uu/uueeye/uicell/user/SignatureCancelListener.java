/*
 * Cancel handler: dismisses SignatureEditDialog, which also hides the keyboard, and leaves the
 * company text unchanged.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class SignatureCancelListener implements View.OnClickListener {

	final SignatureEditDialog dialog;

	SignatureCancelListener(SignatureEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
