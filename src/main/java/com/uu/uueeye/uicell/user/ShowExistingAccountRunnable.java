/*
 * UI-thread reaction when the number is already bound elsewhere: closes the progress dialog and
 * opens ConfirmBindDialog. The screen is passed as both owner and context, and the Tag's text as
 * the other account's name.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Tag;
import com.uu.uueeye.uicell.base.UIActivity;

final class ShowExistingAccountRunnable implements Runnable {

	final BindPhoneRequestTask requestTask;
	final Tag result;

	/**
	 * @param requestTask
	 *            the instance
	 * @param result
	 *            the result
	 */
	ShowExistingAccountRunnable(BindPhoneRequestTask requestTask, Tag result) {
		this.requestTask = requestTask;
		this.result = result;
	}

	@Override
	public final void run() {
		UIActivity.closeDialog();
		new ConfirmBindDialog(requestTask.phone, requestTask.phone, result.getTag())
				.show();
	}
}
