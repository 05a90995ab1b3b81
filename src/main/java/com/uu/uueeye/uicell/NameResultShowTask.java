/*
 * Shows one page in the name-result list. It stores the page's POI list, rebuilds the list items
 * from it and refreshes the list, passing refresh through to refreshList. It then updates the pull
 * state, makes the list visible and ends the searching state.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import com.solvevel.android.search.beans.PoiResult;

final class NameResultShowTask implements Runnable {
	final CellSearchNameResult owner;
	final PoiResult poiResult;
	final boolean refresh;

	NameResultShowTask(CellSearchNameResult activity,PoiResult poiResult, boolean refresh){
		this.owner = activity;
		this.poiResult = poiResult;
		this.refresh = refresh;
	}
	
	@Override
	public final void run() {
		this.owner.poiInfos = this.poiResult.asNormalResult().getPoiInfoList();
	    CellSearchNameResult.rebuildListItems(this.owner, this.owner.poiInfos);
	    this.owner.refreshList(this.refresh, false);
	    // The pull header and footer follow the current page.
	    CellSearchNameResult.updatePullState(this.owner);
	    this.owner.resultList.setVisibility(View.VISIBLE);
	    CellSearchNameResult.finishSearching(this.owner);
	}
}
