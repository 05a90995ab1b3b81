/*
 * Dialog with a DatePicker for editing the date kept in CellUserDetailInfo.signature. Its year,
 * month and day fields are shared state: onCreate seeds them from the stored string,
 * BirthdayChangeListener updates them on each change, and BirthdayConfirmListener reads them to
 * write the result back.
 */
package com.uu.uueeye.uicell.user;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.uu.uueeye.R;

/**
 * 修改生日picker
 */
final class BirthdayPickerDialog extends AlertDialog {

	int year;
	int month;
	int day;
	final CellUserDetailInfo activity;
	private DatePicker datePicker;
	private Button confirmButton;
	private DatePicker.OnDateChangedListener dateChangedListener = new BirthdayChangeListener(
			this);
	private View.OnClickListener confirmListener = new BirthdayConfirmListener(
			this);

	protected BirthdayPickerDialog(CellUserDetailInfo activity, Context context) {
		super(context, R.style.Dialog);
		this.activity = activity;
		// Defaults used when no stored date parses: 1 January 1980, with month zero-based.
		year = 1980;
		month = 0;
		day = 1;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_birthday_picker);

		// 初始化
		String birthday = activity.signature;
		if (birthday != null && !"".equals(birthday)) {
			String[] birthArray = birthday.split("-");
			// Only a three-part string is used, so "1990-07-15" gives year 1990, month index 6 and
			// day 15. Any other part count keeps the defaults.
			if (birthArray.length == 3) {
				year = Integer.parseInt(birthArray[0]);
				month = Integer.parseInt(birthArray[1]);
				month -= 1;
				day = Integer.parseInt(birthArray[2]);
			}
		}
		confirmButton = (Button) findViewById(R.id.select_confirm);

		confirmButton.setOnClickListener(confirmListener);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		// init takes the zero-based month and registers the listener that keeps the shared fields
		// in step with the picker.
		datePicker.init(year, month, day, dateChangedListener);
	}
}
