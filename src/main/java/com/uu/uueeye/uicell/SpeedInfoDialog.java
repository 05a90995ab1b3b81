/*
 * Shows a confirmation dialog for resetting the speed board info. Its confirm button clears the
 * screen metrics and refreshes through ResetSpeedClickListener, and its cancel button just
 * dismisses it through DismissClickListener.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

final class SpeedInfoDialog extends Dialog
{
	/**
	 * The owning screen: its resources supply the message, and the reset listener calls its
	 * updateSpeedBoardInfo.
	 */
	final CellTestSpeedInfo info;	
	protected Context context;	
	
	public SpeedInfoDialog(CellTestSpeedInfo info, Context context)
	{
		super(context, R.style.Theme_AppStartLoad);
		this.info = info;		
		this.context = context;
		// Touches outside the dialog do not close it; its two buttons do.
		setCanceledOnTouchOutside(false);
	}
	
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_reset_dlg);

		TextView textView = (TextView)findViewById(R.id.reset_dlg_text);
		textView.setText(info.getResources().getString(R.string.ConfirmReSetSpeedBoardInfo));
		DisplayUtil.limitTextHeight(info, textView);	
		
		Button buttonConfirm = (Button)findViewById(R.id.common_btn_confirm);
		Button buttonCancel = (Button)findViewById(R.id.common_btn_cancel);
		buttonConfirm.setOnClickListener(new ResetSpeedClickListener(this));
		buttonCancel.setOnClickListener(new DismissClickListener(this));	
	}
}
