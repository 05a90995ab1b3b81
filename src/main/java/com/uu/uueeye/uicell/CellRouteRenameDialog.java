/*
 * Lets the user type a new name for the edit screen's pending route item, with the soft keyboard
 * forced up on show and hidden again on dismiss. onCreate fills nameInput with the current name
 * and hooks up the confirm and cancel listeners. The confirm listener reads nameInput, and both
 * listeners close the dialog through the dismiss override.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.uueeye.R;

/**
 * 路线编辑界面修改线路名称弹出描述对话框
 * 
 */
final class CellRouteRenameDialog extends Dialog {
	final CellRouteEdit routeEdit;
	protected Context context;
	public EditText nameInput;

	public CellRouteRenameDialog(CellRouteEdit owner,
			Context context) {
		super(context, R.style.Theme_YouYouHelpDialog);
		routeEdit = owner;
		this.context = context;
		// 按空白处可取消
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public final void dismiss() {
		// dismiss uses nameInput, which only onCreate assigns, so the dialog must have been
		// created before it is dismissed; the keyboard is hidden before super.dismiss tears the
		// window down.
		InputMethodManager inputMethodManager = (InputMethodManager) routeEdit
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.cell_friend_edit);
		TextView tv = (TextView) findViewById(R.id.edit_class);
		tv.setText("名称");
		nameInput = (EditText) findViewById(R.id.edit_text);
		// pendingItem must be set on the edit screen before this dialog is shown; a null item
		// makes this line throw.
		nameInput.setText(routeEdit.pendingItem.getName());
		// 将编辑框内容选中,这样用户在输入时会覆盖原有内容,比较方便
		nameInput.selectAll();
		Button confirmbtn = (Button) findViewById(R.id.friend_ok);
		Button cancelbtn = (Button) findViewById(R.id.friend_cancel);
		confirmbtn
				.setOnClickListener(new RenameConfirmClickListener(this));
		cancelbtn
				.setOnClickListener(new RenameCancelClickListener(this));
	}

	@Override
	public final void show() {
		// The soft input mode is applied after super.show(), once the dialog window is up, so the
		// keyboard comes up together with the dialog.
		super.show();
		// 显示时弹出软键盘
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
