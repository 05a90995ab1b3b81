package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Tag;

/**
 * Runs off the UI thread; every UI reaction is posted back with runOnUiThread.
 */
final class BindPhoneRequestTask implements Runnable {

	final CellUserBindPhone phone;

	/**
	 * @param phone
	 *            the CellUserBindPhone instance
	 */
	BindPhoneRequestTask(CellUserBindPhone phone) {
		this.phone = phone;
	}

	@Override
	public final void run() {

		// Send the verification code
		Tag result = LoginManager.getInstance().sendTokenRequest(
				2, phone.inputPhone, phone.sentPhone,
				phone.verifyCode);
		// A null result means the request itself failed.
		if (result == null) {
			phone.runOnUiThread(new ShowRequestFailedRunnable(this));
		} else {
			// Flags are tested in this order; the hidden case binds directly on this worker
			// thread.
			if (result.isLoaded()) {
				// the phone number is already bound to another account:
				// ask the user to confirm binding it to the current one
				phone.runOnUiThread(new ShowExistingAccountRunnable(this, result));

			} else if (result.isHidden()) {
				// bind directly
				CellUserBindPhone.doBindPhone(phone);

			} else if (result.isFlagged()) {
				// show failure message
				phone.runOnUiThread(new ShowCodeErrorRunnable(this));

			} else {
				// show failure message
				phone.runOnUiThread(new ShowNetworkErrorRunnable(this));
			}
		}
	}
}
