/*
 * Validates the phone number typed on the register screen. When it passes, a progress dialog is
 * shown and SendCodeTask starts on a new thread.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class SendCodeClickListener implements View.OnClickListener
{
	final CellUserRegister	activity;

	SendCodeClickListener(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void onClick(View view)
	{
		// The trimmed number is stored on the activity before validation, and SendCodeTask reads
		// it from there.
		activity.phone = activity.phoneEdit.getText().toString().trim();
		if ((activity.phone != null) && (activity.phone.length() != 0)) {
			// An accepted number is exactly 11 characters, passes isGlobalPhoneNumber and does not
			// start with 0, so "12345678901" is sent while "01234567890" is rejected.
			if ((!PhoneNumberUtils.isGlobalPhoneNumber(activity.phone)) || (activity.phone.length() != 11)) {
				UIActivity.showToast("输入的手机号格式不正确");
			} else {
				if ("0".equals(activity.phone.substring(0, 1))) {
					UIActivity.showToast("输入的手机号格式不正确");
				} else {
					Resources res = activity.getResources();
					UIActivity.showDialog(activity, res.getString(R.string.please_wait), res.getString(R.string.sending_code), true, false, null);
					new Thread(new SendCodeTask(this)).start();
				}
			}
		} else {
			UIActivity.showToast("手机号不能为空");
		}
	}
}
