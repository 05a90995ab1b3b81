/*
 * Confirm button of the confirm-bind dialog. It dismisses the dialog, shows a wait dialog saying
 * the phone number is being bound, then does the bind on a new thread through ConfirmBindRunnable.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ConfirmBindClickListener implements View.OnClickListener {
	final ConfirmBindDialog dialog;

	ConfirmBindClickListener(ConfirmBindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Resources res = dialog.phone.getResources();
		UIActivity.showDialog(dialog.phone, res.getString(R.string.please_wait),
				"正在绑定手机号", true, false, null);
		Thread thread = new Thread(new ConfirmBindRunnable(this));
		thread.start();
	}
}
