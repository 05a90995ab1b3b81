/*
 * Shows a two-button tip dialog built from the tip_dialog layout and keeps the owning
 * AddEeyeActor's loaded flag in step with it: onCreate sets the flag to true and dismiss sets it
 * back to false. The confirm button gets a LoginClickListener and the cancel button a
 * DialogDismissClickListener, each handed this dialog.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * 
 * 不登录提示对话框
 * */
final class AddEeyeDialog extends Dialog {
	/**
	 * Actor whose loaded flag tracks whether this dialog's content has been built and not yet
	 * dismissed.
	 */
	final AddEeyeActor actor;

	public AddEeyeDialog(AddEeyeActor actor, Context context) {
		super(context, R.style.MyDialogTheme);
		this.actor = actor;
		this.context = context;
		setCanceledOnTouchOutside(true);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// Cleared after super.dismiss, so the flag goes false once the dialog has been taken down.
		actor.loaded = false;
	}
	
	protected Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_dialog);
		actor.loaded = true;
		
		TextView dialogText = (TextView) findViewById(R.id.dialog_text);
		dialogText.setText(R.string.add_eeye_login_tip);
		// The height limit needs the context saved in the constructor.
		DisplayUtil.limitTextHeight(context, dialogText);
		Button confirmButton = (Button) findViewById(R.id.confirm_button);
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		// 确定按钮
		confirmButton.setOnClickListener(new LoginClickListener(this));
		// 取消按钮
		cancelButton.setOnClickListener(new DialogDismissClickListener(this));
	}
}
