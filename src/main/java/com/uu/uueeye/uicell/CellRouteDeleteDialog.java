/*
 * Shows a yes/no prompt asking whether to delete the route item that the owning edit screen holds
 * as pending. onCreate reuses a shared two-button layout, sets the question text and limits its
 * height. It then wires the confirm button to ConfirmDeleteClickListener and the cancel button to
 * CancelDeleteClickListener, and both listeners reach back through this dialog.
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
 * 路线编辑界面删除确认弹出层
 * 
 */
final class CellRouteDeleteDialog extends Dialog {
	/**
	 * The confirm listener reads the pending item from this screen and calls its loadRoutePoints
	 * after a successful delete.
	 */
	final CellRouteEdit routeEdit;
	protected Context context;

	public CellRouteDeleteDialog(CellRouteEdit owner,
			Context context) {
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
		tv.setText("确定删除？");
		DisplayUtil.limitTextHeight(context, tv);
		Button confirmbtn = (Button) findViewById(R.id.friend_ok);
		Button cancelbtn = (Button) findViewById(R.id.friend_cancel);
		confirmbtn
				.setOnClickListener(new ConfirmDeleteClickListener(this));
		cancelbtn
				.setOnClickListener(new CancelDeleteClickListener(this));
	}
}
