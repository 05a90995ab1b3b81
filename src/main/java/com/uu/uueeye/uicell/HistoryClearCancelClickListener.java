/*
 * Dismisses the clear-history confirmation dialog without deleting anything, so the stored
 * keywords and the history list stay as they were.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: HistoryClearCancelClickListener
 * @Description: 清空历史对话框取消按钮监听器
 */
final class HistoryClearCancelClickListener implements View.OnClickListener
{
	final HistoryClearDialog dialog;
	
	HistoryClearCancelClickListener(HistoryClearDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}
}
