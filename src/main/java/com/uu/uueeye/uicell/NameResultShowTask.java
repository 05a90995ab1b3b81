package com.uu.uueeye.uicell;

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
	    CellSearchNameResult.buildListItems(this.owner, this.owner.poiInfos);
	    this.owner.refreshList(this.refresh, false);
	    // pageIndex counts from 1 and the list from 0, so page 3 shows as 2 and page 0 is clamped
	    // to 0.
	    this.owner.resultList.setCurrentPage(-1 + this.owner.pageIndex < 0 ? 0 : -1 + this.owner.pageIndex);
	    this.owner.resultList.updatePageInfo();
	    this.owner.resultList.refresh();
	    this.owner.resultList.setVisibility(0);
	    // Runs last, after the list is filled and visible.
	    CellSearchNameResult.finishSearching(this.owner);
	}
}
