/*
 * Copies each date the DatePicker reports into the owning BirthdayPickerDialog's year, month and
 * day fields, so the confirm handler reads the latest pick.
 */
package com.uu.uueeye.uicell.user;

import android.widget.DatePicker;

final class BirthdayChangeListener implements DatePicker.OnDateChangedListener {

	final BirthdayPickerDialog dialog;

	BirthdayChangeListener(BirthdayPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		dialog.year = year;
		// monthOfYear is zero-based as DatePicker reports it, and it is stored unchanged.
		dialog.month = monthOfYear;
		dialog.day = dayOfMonth;
	}

}
