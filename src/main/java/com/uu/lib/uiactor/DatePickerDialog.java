/*
 * Dialog in which the user picks the vehicle's date. onCreate seeds the picker from the owner's
 * dateText. DateChangedListener keeps year, month and day current, and DateConfirmClickListener
 * saves them when confirm is pressed.
 */
package com.uu.lib.uiactor;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import com.uu.uueeye.R;

final class DatePickerDialog extends AlertDialog {

	final VehicleInfoActor owner;

	protected DatePickerDialog(VehicleInfoActor owner, Context context) {
		super(context, R.style.CustomDialog);
		this.owner = owner;
	}

	/**
	 * These defaults are used when dateText is null, empty or not three dash-separated parts: 1
	 * January 2012, with a zero-based month.
	 */
	int year = 2012;
	int month = 0;
	int day = 1;
	private DatePicker datePicker;
	private Button confirmButton;
	private DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);
	private View.OnClickListener confirmClickListener = new DateConfirmClickListener(this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_vinfo_datepicker);

		String dateStr = owner.dateText;
		if (null != dateStr && !"".equals(dateStr)){
			String[] dateStrArr = dateStr.split("-");
			if(3 == dateStrArr.length){
				year = Integer.parseInt(dateStrArr[0]);
				// Stored text is one-based and the picker is zero-based, so 2013-03-09 gives month
				// 2. A part that is not a number throws NumberFormatException.
				month = Integer.parseInt(dateStrArr[1]);
				month -= 1;
				day = Integer.parseInt(dateStrArr[2]);
			}
		}
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("设置日期");

		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(confirmClickListener);

		datePicker = (DatePicker) findViewById(R.id.date_picker);
		datePicker.init(year, month, day, dateChangedListener);
	}
}
