/*
 * Shows a page of road results on the UI thread. It takes the page's simple infos as the screen's
 * roadInfos, rebuilds the items, refreshes the adapter with the loaded flag, scrolls, resets the
 * choices and shows the list. A page without a list still sets roadInfos to null and leaves the
 * view as it was.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.search.beans.NationwideRoadResult;

/**
 * @ClassName: NationRoadResultUpdateRunnable
 * @Description: 国道交通触发器
 */
final class NationRoadResultUpdateRunnable implements Runnable
{
	final CellSearchNationRoadResult result;
	final NationwideRoadResult searchResult;
	final boolean loaded;
	
	NationRoadResultUpdateRunnable(CellSearchNationRoadResult result
				, NationwideRoadResult searchResult, boolean loaded)
	{
		this.result = result;
		this.searchResult = searchResult;
		this.loaded = loaded;
	}
	
	@Override
	public final void run()
	{
		this.result.roadInfos = this.searchResult.getSimpleInfos();
		if(this.result.roadInfos != null)
		{
			this.result.buildItems();
			CellSearchNationRoadResult.refreshResultAdapter(this.result, this.loaded);
			// Selects row currentPage - 1, floored at 0: page 0 or 1 selects row 0, and page 3
			// selects row 2.
			this.result.resultListView.setSelection(this.result.currentPage - 1 < 0 ? 0 : this.result.currentPage - 1);
			this.result.resultListView.clearChoices();
			this.result.resultListView.invalidateViews();
			this.result.resultListView.setVisibility(View.VISIBLE);
			CellSearchNationRoadResult.updateLoadState(this.result);
		}
	}
}
