/*
 * Reports the outcome of a phone-binding request on screen. It closes the progress dialog, then
 * checks the Status flags in a fixed order and shows one message. On success it also clears input
 * focus, hides the keyboard, resets the DeviceInfo fields and leaves the screen through
 * exitToSource.
 */
package com.uu.uueeye.uicell.user;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.uu.engine.user.model.Status;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DeviceInfo;
import com.uu.uueeye.state.ProgramName;
import com.uu.uueeye.uicell.base.UIActivity;

// Shows the result of binding the phone number.
final class BindPhoneResultRunnable implements Runnable {

	final CellUserBindPhone phone;
	final Status result;

	/**
	 * @param phone
	 *            the CellUserBindPhone instance
	 * @param result
	 *            the result
	 */
	BindPhoneResultRunnable(CellUserBindPhone phone, Status result) {
		this.phone = phone;
		this.result = result;
	}

	@Override
	public final void run() {
		UIActivity.closeDialog();
		try {

			// A null result gets the same network-error toast as an unrecognised status.
			if (result != null) {
				// The flags are tested in this order, so if several are set, the earlier branch
				// wins.
				if (result.isLoaded()) {
					// Clear the focus depending on the current page.
					if ("CellUserRegister".equals(ProgramName.getName())) {
						phone.codeInput.clearFocus();
					} else if ("CellUserMyAccount".equals(ProgramName.getName())) {
						phone.passwordInput.clearFocus();
					}
					// The keyboard is hidden using the phone input's window token.
					InputMethodManager imm = (InputMethodManager) phone
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phone.phoneInput.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					DeviceInfo.setTimestamp(0);
					DeviceInfo.osVersion = "";
					DeviceInfo.deviceModel = "";
					// Toast success message
					UIActivity
							.showToast(phone.getResources().getString(
									R.string.bind_phone_success));

					CellUserBindPhone.exitToSource(phone);

				} else if (result.isLoaded2()) {
					// The three toasts below read: code wrong or expired; account or password
					// wrong; too many phone bindings.
					UIActivity.showToast("验证码错误或已失效");
				} else if (result.isVerified()) {
					UIActivity.showToast("帐号或密码错误");
				} else if (result.isVisible()) {
					UIActivity.showToast("绑定手机号的次数超限");
				} else {
					UIActivity.showToast(phone.getResources().getString(
							R.string.network_error));
				}
			} else {
				UIActivity.showToast(phone.getResources().getString(
						R.string.network_error));
			}
		} catch (Exception e) {
			// Exceptions from the UI calls above are only printed and are not rethrown.
			e.printStackTrace();
		}
	}
}
