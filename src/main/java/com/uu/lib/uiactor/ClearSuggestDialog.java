/*
 * Confirmation dialog for clearing input history, bound to a SearchNameInCountryView rather than
 * an actor. It loads tip_dialog, sets the question text, limits its height through DisplayUtil and
 * wires ClearSuggestConfirmListener and ClearSuggestCancelListener to the two buttons.
 * SearchNameInCountryDropdownItemClick creates one lazily and reuses it.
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
 * 清空输入历史记录
 *
 */
final class ClearSuggestDialog extends Dialog {
	/**
	 * Gives the confirm listener access to cityNames and cityListAdapter.
	 */
	final SearchNameInCountryView view;

	public ClearSuggestDialog(SearchNameInCountryView view, Context context) {
		super(context, R.style.MyDialogTheme);
		this.view = view;
		this.context = context;
		// An outside tap leaves the dialog open.
		setCanceledOnTouchOutside(false);
	}
	
	protected Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_dialog);
		TextView dialogText = (TextView) findViewById(R.id.dialog_text);
		dialogText.setText("确认清空历史输入吗？");
		DisplayUtil.limitTextHeight(context, dialogText);
		Button confirmButton = (Button) findViewById(R.id.confirm_button);
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		// 确定按钮
		confirmButton.setOnClickListener(new ClearSuggestConfirmListener(this));
		// 取消按钮
		cancelButton.setOnClickListener(new ClearSuggestCancelListener(this));
	}
}
