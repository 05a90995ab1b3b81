/*
 * On confirm, formats the dialog's stored date as a zero-padded year-month-day string and writes
 * it into the activity's signature field and label. It then closes the activity's userInfoHolder
 * if that is showing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class BirthdayConfirmListener implements View.OnClickListener {

	final BirthdayPickerDialog dialog;

	BirthdayConfirmListener(BirthdayPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// DatePicker 的月份从0开始
		int month = dialog.month + 1;

		String monthStr = String.valueOf(month);
		// Single digits get a leading zero, so year 1980, month index 0 and day 5 become
		// "1980-01-05", the form BirthdayPickerDialog.onCreate splits back apart.
		if (month < 10) {
			monthStr = "0" + month;
		}
		String dayCStr = String.valueOf(dialog.day);
		if (dialog.day < 10) {
			dayCStr = "0" + dialog.day;
		}

		StringBuffer sb = new StringBuffer().append(dialog.year).append("-")
				.append(monthStr).append("-").append(dayCStr);
		dialog.activity.signature = sb.toString();
		dialog.activity.signatureText.setText(dialog.activity.signature);

		if (dialog.activity.userInfoHolder != null
				&& dialog.activity.userInfoHolder.isShowing()) {
			dialog.activity.userInfoHolder.dismiss();
			// Clearing the reference after dismiss makes the next check find null rather than a
			// dismissed dialog.
			dialog.activity.userInfoHolder = null;
		}
	}

}
