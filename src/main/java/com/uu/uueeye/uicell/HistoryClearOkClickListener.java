/*
 * Confirms the clear by posting a HistoryClearRunnable to the road screen's UI thread. Because the
 * click already runs there, Activity.runOnUiThread executes it at once.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: HistoryClearOkClickListener
 * @Description: 清空历史对话框确定按钮监听器
 */
final class HistoryClearOkClickListener implements View.OnClickListener
{
	final HistoryClearDialog dialog;
	
	HistoryClearOkClickListener(HistoryClearDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.road.runOnUiThread(new HistoryClearRunnable(this));
	}
	
}
