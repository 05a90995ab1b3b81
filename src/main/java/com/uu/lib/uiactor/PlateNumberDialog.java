/*
 * Text-entry dialog for the value kept in the vehicle's introduction field. onCreate reuses the
 * identification code layout, fills the field with the current value, all selected, and wires
 * PlateNumberSaveClickListener and PlateNumberDismissClickListener. show forces the soft keyboard
 * visible, and dismiss hides it again.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.uu.uueeye.R;

final class PlateNumberDialog extends Dialog {

	final VehicleInfoActor owner;

	public PlateNumberDialog(VehicleInfoActor owner, Context context) {
		super(context, R.style.CustomDialog);
		this.owner = owner;
		setCanceledOnTouchOutside(false);
	}

	EditText inputField;

	@Override
	public final void dismiss() {
		InputMethodManager imm = (InputMethodManager) owner.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same layout as IdentifyCodeDialog, so both rely on the same view ids.
		setContentView(R.layout.view_vinfo_identifycode_dialog);

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("发动机号");

		Button saveButton = (Button) findViewById(R.id.save);
		Button cancelButton = (Button) findViewById(R.id.cancel);

		inputField = (EditText) findViewById(R.id.input_field);
		inputField.setText(owner.vehicle.introduction);
		inputField.selectAll();

		saveButton.setOnClickListener(new PlateNumberSaveClickListener(this));
		cancelButton
				.setOnClickListener(new PlateNumberDismissClickListener(this));
	}

	@Override
	public final void show() {
		super.show();

		// This makes the keyboard appear as soon as the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
