/*
 * UI-thread reaction when the code request result is flagged: closes the dialog through
 * CellUserRegister and toasts that the code is wrong or expired.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class ShowCodeErrorRunnable implements Runnable {

	final BindPhoneRequestTask requestTask;

	/**
	 * @param requestTask
	 *            the instance
	 */
	ShowCodeErrorRunnable(BindPhoneRequestTask requestTask) {
		this.requestTask = requestTask;
	}

	@Override
	public final void run() {
		CellUserRegister.closeDialog();
		UIActivity.showToast(" 验证码错误或已失效");
	}
}
