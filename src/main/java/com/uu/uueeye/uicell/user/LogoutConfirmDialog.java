/*
 * Confirmation dialog shown before logging out from CellUserDetailInfo; tapping outside it
 * dismisses it. onCreate sets the title to the logout prompt, limits the title's height through
 * DisplayUtil, and attaches the confirm and cancel listeners.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class LogoutConfirmDialog extends Dialog {

	protected Context context;
	final CellUserDetailInfo activity;

	public LogoutConfirmDialog(CellUserDetailInfo activity, Context context) {
		super(context, R.style.Dialog);
		this.activity = activity;
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);

		TextView text = (TextView) findViewById(R.id.conform_dialog_title);
		text.setText(context.getResources().getString(
				R.string.logout_confirm));
		DisplayUtil.limitTextHeight(activity, text);

		// The buttons are wired by id: the view with id confirm_cancel gets the logout action and
		// the view with id confirm_ok gets dismissal, whatever the local variable names say.
		Button saveButton = (Button) findViewById(R.id.confirm_cancel);
		Button cancelButton = (Button) findViewById(R.id.confirm_ok);

		saveButton.setOnClickListener(new LogoutConfirmListener(this));

		cancelButton.setOnClickListener(new LogoutCancelListener(this));
	}

}
