/*
 * Confirmation dialog for clearing the bus search history. It shows a fixed message and caps its
 * text height. The confirm button leads to the clearing path and the cancel button simply
 * dismisses the dialog.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ClearHistoryDialog3 extends Dialog {
	/**
	 * Route screen whose history list and adapter the confirm path clears.
	 */
	final CellSearchBusRoute activity;
	protected Context context;

	public ClearHistoryDialog3(CellSearchBusRoute activity, Context context) {
		super(context, R.style.Dialog);
		this.activity = activity;
		this.context = context;
		// Touching outside the dialog does not dismiss it.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.confirm_dialog);
		TextView message = (TextView)this.findViewById(R.id.contentTip);
		message.setText("\u786e\u8ba4\u6e05\u7a7a\u5386\u53f2\u8f93\u5165\u5417\uff1f");
		DisplayUtil.limitTextHeight(this.context, message);
		Button confirmButton = (Button)this.findViewById(R.id.sureBtn);
		Button cancelButton = (Button)this.findViewById(R.id.cancelBtn);
		confirmButton.setOnClickListener(new ConfirmClearClickListener2(this));
		cancelButton.setOnClickListener(new CancelClearClickListener(this));
	}
}
