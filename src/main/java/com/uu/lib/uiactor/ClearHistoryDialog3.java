/*
 * Confirmation dialog shown before the search input history of a SearchNameView is cleared. It
 * uses the shared confirm_dialog layout, sets a literal prompt rather than a string resource, and
 * limits the text height. It wires the confirm and cancel buttons to listeners that hold this
 * dialog, so they can reach its view and dismiss it.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ClearHistoryDialog3 extends Dialog
{
	final SearchNameView view;

	protected Context context;

	public ClearHistoryDialog3(SearchNameView view, Context context)
	{
		super(context, R.style.Dialog);
		this.view = view;
		this.context = context;
		// Taps outside the dialog are ignored, so the choice is made with the buttons.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.confirm_dialog);
		TextView text = (TextView) this.findViewById(R.id.description);
		text.setText("确认清空历史输入吗？");
		DisplayUtil.limitTextHeight(context, text);
		Button confirm = (Button) this.findViewById(R.id.confirm);
		Button cancel = (Button) this.findViewById(R.id.cancel);
		confirm.setOnClickListener(new ClearHistoryConfirmListener3(this));
		cancel.setOnClickListener(new ClearHistoryCancelListener3(this));
	}
}
