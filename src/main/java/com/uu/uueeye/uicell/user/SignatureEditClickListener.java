/*
 * Builds and shows a new SignatureEditDialog on each click, so each opening loads the activity's
 * current company text.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

/**
 * 修改个性签名OnClickListener
 */
final class SignatureEditClickListener implements View.OnClickListener {

	final CellUserDetailInfo activity;

	SignatureEditClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SignatureEditDialog signatureDialog = new SignatureEditDialog(activity, activity);
		signatureDialog.show();
	}

}
