/*
 * Applies a page search result on the result map. It ends the searching state, caches a normal
 * result under its page index and shows it, then updates maxPage and the page buttons.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class NameResultMapSearchTask implements Runnable {
	final CellSearchNameResultMap owner;
	final SearchStatus condition;
	final PoiResult poiResult;
	final PoiSearchParams searchBean;

	NameResultMapSearchTask(CellSearchNameResultMap map, final SearchStatus condition, final PoiResult poiResult, final PoiSearchParams searchBean){
		this.owner = map;
		this.condition = condition;
		this.poiResult = poiResult;
		this.searchBean = searchBean;
	}
	
	@Override
	public final void run() {
		CellSearchNameResultMap.finishSearching(this.owner);
	    if (this.condition.isSuccess())
	    {
	      if (this.poiResult.asNormalResult() != null)
	      {
	    	  this.owner.pageIndex = this.searchBean.getPageIndex();
	        PoiResultCache.putNameResult(this.owner.pageIndex, this.owner.searchKeywords, this.poiResult);
	        // A page shorter than pageSize is the last one: with a pageSize of 10, a page of 7
	        // items sets maxPage to this page, so Next stops loading more.
	        boolean isLastPage = this.poiResult.asNormalResult().getPoiInfoList().size() < this.owner.pageSize;
	        if (isLastPage)
	          this.owner.maxPage = this.owner.pageIndex;
	        CellSearchNameResultMap.showPageResult(this.owner, this.poiResult, true);
	      }
	      else
	      {
	        // With no normal result, and likewise on failure below, the current page is taken as
	        // the last.
	        this.owner.maxPage = this.owner.pageIndex;
	      }
	    }
	    else if (this.condition.isFailure())
	    {
	      this.owner.maxPage = this.owner.pageIndex;
	    }
	    CellSearchNameResultMap.updatePageButtons(this.owner);
	}

}
