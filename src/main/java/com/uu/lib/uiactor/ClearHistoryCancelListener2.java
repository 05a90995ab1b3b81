/*
 * Closes the ClearHistoryDialog2 it was built with when cancel is clicked, leaving the history as
 * it is.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 清空历史，取消
 * 
 */
final class ClearHistoryCancelListener2 implements View.OnClickListener {
	final ClearHistoryDialog2 dialog;
	ClearHistoryCancelListener2(ClearHistoryDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
