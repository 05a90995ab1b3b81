/*
 * Copies each picker change into the dialog's year, month and day, with the month still
 * zero-based, for the confirm click to read.
 */
package com.uu.lib.uiactor;

import android.widget.DatePicker;

final class DateChangedListener implements DatePicker.OnDateChangedListener {

	final DatePickerDialog dialog;

	DateChangedListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		dialog.year = year;
		dialog.month = monthOfYear;
		dialog.day = dayOfMonth;
	}
}
