/*
 * Confirmation dialog, owned by a CellSearchArround, that asks whether to clear the search input
 * history. Its left button hands the clearing to ConfirmClearClickListener, which reaches back
 * through owner to the activity's history list. Its right button only dismisses. Touching outside
 * does not close it.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ClearHistoryDialog2 extends Dialog {
	/**
	 * ClearHistoryTask reads owner to empty categoryNames and refresh categoryAdapter.
	 */
	final CellSearchArround owner;
	protected Context context;
	
	public ClearHistoryDialog2(CellSearchArround activity, Context context) {
		super(context, R.style.MellatDialog);
		this.owner = activity;
		this.context = context;
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		TextView titleText = (TextView) findViewById(R.id.dialog_confirm_title);
		titleText.setText("确认清空历史输入吗？");
		DisplayUtil.limitTextHeight(context, titleText);
		Button btnConfirm = (Button) findViewById(R.id.lefttbutton);
		Button btnCancel = (Button) findViewById(R.id.righttbutton);
		btnConfirm.setOnClickListener(new ConfirmClearClickListener(this));
		btnCancel.setOnClickListener(new CancelClickListener(this));
	}
	
}
