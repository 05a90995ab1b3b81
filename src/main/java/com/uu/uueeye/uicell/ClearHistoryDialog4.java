/*
 * Confirmation dialog shown before the first-road screen's input history is cleared. It keeps that
 * screen in road so its confirm and cancel handlers can reach the screen's history list and
 * adapter; the prompt asks the user to confirm clearing the input history.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

final class ClearHistoryDialog4 extends Dialog {
	protected Context context;

	public ClearHistoryDialog4(CellSearchIntersectionFirstRoad road, Context context) {
		// Uses the NoTitleDialog style, and touches outside the dialog do not dismiss it, so the
		// buttons are the intended way out.
		super(context, R.style.NoTitleDialog);
		this.road = road;
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_simple);
		TextView tv = (TextView) findViewById(R.id.text);
		tv.setText("确认清空历史输入吗？");
		// The stored context is passed so DisplayUtil can cap the prompt's height.
		DisplayUtil.limitTextHeight(context, tv);
		Button Button00 = (Button) findViewById(R.id.confirm);
		Button Button01 = (Button) findViewById(R.id.cancel);
		// Each handler receives this dialog, which gives it both dismiss and the road screen.
		Button00.setOnClickListener(new ClearHistoryConfirmClick(this));
		Button01.setOnClickListener(new ClearHistoryCancelClick(this));
	}

	final CellSearchIntersectionFirstRoad road;
}
