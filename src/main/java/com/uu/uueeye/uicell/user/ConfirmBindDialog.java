/*
 * Dialog shown when the phone number already belongs to another account, asking whether to move it
 * to the current account. The constructor turns off back-key and outside-touch cancelling, so only
 * the confirm and cancel buttons wired in onCreate close it; confirm starts the bind and cancel
 * just dismisses.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ConfirmBindDialog extends Dialog {

	final CellUserBindPhone phone;

	protected Context context;

	private String accountName;

	/**
	 * @param phone
	 *            the CellUserBindPhone instance
	 * @param context
	 *            the context
	 */
	public ConfirmBindDialog(CellUserBindPhone phone, Context context,
			String accountName) {
		super(context, R.style.Dialog);
		this.phone = phone;
		this.context = context;
		this.accountName = accountName;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		// The message reads: this number is already bound to account accountName; bind it to the
		// current account, shown with the user's code from userEngine?
		String message = "系统检测到该手机号已经绑定过悠悠号" + accountName + "，"
				+ "确定把该手机号绑定到当前悠悠号" + phone.userEngine.getUucode() + "？";
		// 调用父类的Oncreate
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);

		// TextView 赋值

		TextView mess = (TextView) this.findViewById(R.id.messageId);
		mess.setText(message);
		DisplayUtil.limitTextHeight(context, mess);
		Button confirmButton = (Button) this.findViewById(R.id.confirmButton);
		Button cancelButton = (Button) this.findViewById(R.id.cancelButton);

		confirmButton.setOnClickListener(new ConfirmBindClickListener(this));
		cancelButton.setOnClickListener(new CancelBindClickListener(this));
	}
}
