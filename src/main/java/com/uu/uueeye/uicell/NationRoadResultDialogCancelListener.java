/*
 * Runs when the result screen's page-loading dialog is cancelled. It cancels the pending
 * nationwide road list request and clears loadingMore, so NationRoadResultItemClickListener
 * accepts row taps again.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

/**
 * @ClassName: NationRoadResultDialogCancelListener
 * @Description: 国道交通结果对话框取消监听器
 */
final class NationRoadResultDialogCancelListener implements DialogInterface.OnCancelListener
{
	final CellSearchNationRoadResult result;
	
	NationRoadResultDialogCancelListener(CellSearchNationRoadResult result)
	{
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		SearchManager.cancelNationwideRoad();
		this.result.loadingMore = false;
	}
}
