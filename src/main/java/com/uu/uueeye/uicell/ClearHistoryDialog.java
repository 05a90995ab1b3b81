/*
 * Asks the user to confirm clearing the stored route history on the route edit screen. onCreate
 * reuses the shared two-button layout, sets the question and limits its height. The confirm button
 * gets ConfirmClearHistoryClickListener, which clears the records and hides the edit screen's
 * lists through routeEdit. The cancel button gets CancelClearHistoryClickListener, which only
 * dismisses.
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
 * 路线编辑界面清除历史记录确认弹出层
 * 
 */
final class ClearHistoryDialog extends Dialog {
	/**
	 * The edit screen whose route list and list container are hidden after a successful clear.
	 */
	final CellRouteEdit routeEdit;
	protected Context context;

	public ClearHistoryDialog(CellRouteEdit owner, Context context) {
		super(context, R.style.Theme_YouYouHelpDialog);
		routeEdit = owner;
		this.context = context;
		// 按空白处可取消
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.cell_friend_op);
		TextView tv = (TextView) findViewById(R.id.showFriendInfo);
		tv.setText("确定清除历史记录？");
		DisplayUtil.limitTextHeight(context, tv);
		Button confirmbtn = (Button) findViewById(R.id.friend_ok);
		Button cancelbtn = (Button) findViewById(R.id.friend_cancel);
		confirmbtn.setOnClickListener(new ConfirmClearHistoryClickListener(
				this));
		cancelbtn.setOnClickListener(new CancelClearHistoryClickListener(this));
	}
}
