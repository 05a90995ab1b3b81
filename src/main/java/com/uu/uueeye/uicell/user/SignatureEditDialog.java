/*
 * Dialog for editing the text kept in CellUserDetailInfo.company. onCreate loads that text, cut to
 * the signature_max_length resource, into a fully selected EditText, and show keeps the soft
 * keyboard visible. SignatureSaveListener writes the edit back, and dismiss hides the keyboard
 * first. Touching outside does not close the dialog.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.uu.uueeye.R;

/**
 * 个性签名修改对话框
 */

final class SignatureEditDialog extends Dialog {

	EditText editText;
	final CellUserDetailInfo activity;

	public SignatureEditDialog(CellUserDetailInfo activity, Context context) {
		super(context, R.style.Dialog);
		this.activity = activity;
		setCanceledOnTouchOutside(false);
	}

	@Override
	public final void dismiss() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This uses editText's window token, so dismiss needs onCreate to have run.
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signature_edit);

		Button saveButton = (Button) findViewById(R.id.confirm_cancel);
		Button cancelButton = (Button) findViewById(R.id.confirm_ok);
		editText = (EditText) findViewById(R.id.signature_editText);
		int maxSize = activity.getResources().getInteger(
				R.integer.signature_max_length);
		// company must be non-null here, since its length decides truncation. With a limit of 30,
		// a 40-character text shows its first 30 characters.
		if (maxSize >= activity.company.length()) {
			editText.setText(activity.company);
			editText.selectAll();
		} else {
			editText.setText(activity.company.substring(0, maxSize));
			editText.selectAll();
		}
		saveButton.setOnClickListener(new SignatureSaveListener(this));

		cancelButton.setOnClickListener(new SignatureCancelListener(this));
	}

	@Override
	public final void show() {
		super.show();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
