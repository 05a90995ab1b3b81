/*
 * Shows the clear-history dialog, creating it on first use and reusing it afterwards; a click
 * while it is already showing does nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 清除记录对话框按钮监听器。
 */
final class RouteEditSelectDialogListener implements View.OnClickListener {

	RouteEditSelectDialogListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onClick(View v) {
		if (null == edit.clearHistoryDialog) {
			edit.clearHistoryDialog = new ClearHistoryDialog(edit, edit);
		}
		if (!edit.clearHistoryDialog.isShowing()) {
			edit.clearHistoryDialog.show();
		}
	}

	final CellRouteEdit edit;
}
