/*
 * Runs when the result screen's detail-loading dialog is cancelled. It cancels the pending
 * nationwide road detail request, stops loading, and refreshes the screen's load state.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

/**
 * @ClassName: NationRoadResultCancelListener
 * @Description: NationRoad取消监听器
 */
final class NationRoadResultCancelListener implements DialogInterface.OnCancelListener
{
	final CellSearchNationRoadResult result;
	
	NationRoadResultCancelListener(CellSearchNationRoadResult result)
	{
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		SearchManager.cancelNationwideRoadDetail();
		CellSearchNationRoadResult.stopLoading(this.result);
		CellSearchNationRoadResult.updateLoadState(this.result);
	}
}
