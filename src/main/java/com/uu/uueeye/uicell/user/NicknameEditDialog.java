/*
 * Dialog for editing CellUserDetailInfo.nickName. onCreate fills the EditText with the current
 * nickname, cut to the nickname_max_length resource, and show keeps the soft keyboard visible.
 * NicknameSaveListener writes the edit back, and dismiss hides the keyboard before closing.
 * Tapping outside does not close the dialog.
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
 * 昵称修改对话框
 */
final class NicknameEditDialog extends Dialog {

	EditText editText;
	final CellUserDetailInfo activity;

	public NicknameEditDialog(CellUserDetailInfo activity, Context context) {
		super(context, R.style.Dialog);
		this.activity = activity;
		setCanceledOnTouchOutside(false);
	}

	@Override
	public final void dismiss() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// editText is assigned only in onCreate, so dismiss depends on the dialog having been
		// created.
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nickname_edit);

		Button saveButton = (Button) findViewById(R.id.confirm_cancel);
		Button cancelButton = (Button) findViewById(R.id.confirm_ok);

		int maxSize = activity.getResources().getInteger(
				R.integer.nickname_max_length);
		// With a limit of 20, a 25-character nickname shows only its first 20 characters, while
		// one of 20 or fewer shows whole. selectAll lets typing replace the text at once.
		if (maxSize >= activity.nickName.length()) {
			editText = (EditText) findViewById(R.id.nickname_editText);
			editText.setText(activity.nickName);
			editText.selectAll();
		} else {
			editText = (EditText) findViewById(R.id.nickname_editText);
			editText.setText(activity.nickName.substring(0, maxSize));
			editText.selectAll();
		}
		saveButton.setOnClickListener(new NicknameSaveListener(this));

		cancelButton.setOnClickListener(new NicknameCancelListener(this));
	}

	@Override
	public final void show() {
		super.show();
		// The input mode is set on the window after super.show() has displayed it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
