/*
 * UI-thread reaction to an unrecognised request result: closes the dialog through CellUserRegister
 * and toasts a network error.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class ShowNetworkErrorRunnable implements Runnable {

	final BindPhoneRequestTask requestTask;

	/**
	 * @param requestTask
	 *            the instance
	 */
	ShowNetworkErrorRunnable(BindPhoneRequestTask requestTask) {
		this.requestTask = requestTask;
	}

	@Override
	public final void run() {
		CellUserRegister.closeDialog();
		UIActivity.showToast("网络错误");
	}
}
