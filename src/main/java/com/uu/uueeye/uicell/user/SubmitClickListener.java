/*
 * Submit button handler: each tap forwards to CellUserBindPhone.submitBind for its screen.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final CellUserBindPhone phone;

	SubmitClickListener(CellUserBindPhone phone) {
		this.phone = phone;
	}

	@Override
	public final void onClick(View v) {
		CellUserBindPhone.submitBind(phone);
	}

}
