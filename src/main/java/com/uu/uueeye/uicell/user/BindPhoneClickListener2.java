/*
 * Click handler for the get-verification-code button: each tap forwards to
 * CellUserBindPhone.requestVerifyCode for the screen it was built with.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

// 获取验证码
final class BindPhoneClickListener2 implements View.OnClickListener {

	final CellUserBindPhone phone;

	/**
	 * @param phone
	 *            the CellUserBindPhone instance
	 */
	BindPhoneClickListener2(CellUserBindPhone phone) {
		this.phone = phone;
	}

	@Override
	public final void onClick(View v) {
		CellUserBindPhone.requestVerifyCode(phone);
	}
}
