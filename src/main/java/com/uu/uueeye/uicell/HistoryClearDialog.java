/*
 * Confirmation dialog for clearing the road-search history. onCreate inflates the shared confirm
 * layout and sets the prompt text. It wires OK to HistoryClearOkClickListener and Cancel to
 * HistoryClearCancelClickListener. Both listeners reach back through this dialog, and the OK path
 * also reaches through road to the owning CellSearchNationRoad screen, whose keyword list it
 * empties.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * @ClassName: HistoryClearDialog
 * @Description: 清空历史对话框
 * 
 */
final class HistoryClearDialog extends Dialog
{
	final CellSearchNationRoad road;
	protected Context context;
	
	public HistoryClearDialog(CellSearchNationRoad road, Context context)
	{
		super(context, R.style.Dialog);
		this.road = road;
		this.context = context;
		// A touch outside the dialog does not dismiss it.
		this.setCanceledOnTouchOutside(false);
	} 
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.confirm_dialog);
		
		TextView message = (TextView)findViewById(R.id.dialog_title);
		message.setText("确认清空历史输入吗？");
		DisplayUtil.limitTextHeight(this.context, message);
		
		Button okButton = (Button)findViewById(R.id.btn_ok);
		Button cancelButton = (Button)findViewById(R.id.btn_cancel);
		// Each listener keeps this dialog so it can dismiss it later; the OK path also reaches the
		// road screen through its road field.
		okButton.setOnClickListener(new HistoryClearOkClickListener(this));
		cancelButton.setOnClickListener(new HistoryClearCancelClickListener(this));
	}
}
