/*
 * UI-thread reaction when the code request returns null: closes the progress dialog and toasts the
 * localized network_error string.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ShowRequestFailedRunnable implements Runnable {

	final BindPhoneRequestTask requestTask;

	/**
	 * @param requestTask
	 *            the instance
	 */
	ShowRequestFailedRunnable(BindPhoneRequestTask requestTask) {
		this.requestTask = requestTask;
	}

	@Override
	public final void run() {
		UIActivity.closeDialog();
		UIActivity
				.showToast(requestTask.phone.getString(R.string.network_error));
	}
}
