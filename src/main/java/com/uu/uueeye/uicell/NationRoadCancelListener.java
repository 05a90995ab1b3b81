/*
 * Runs when the road screen's wait dialog is cancelled. It cancels SearchManager's cross-road
 * query and clears searching, so NationRoadItemClickListener accepts taps again.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

/**
 * @ClassName: NationRoadCancelListener
 * @Description: NationRoad取消监听器
 */
final class NationRoadCancelListener implements DialogInterface.OnCancelListener
{
	final CellSearchNationRoad road;
	
	NationRoadCancelListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		SearchManager.cancelCrossRoad();
		this.road.searching = false;
	}
}
