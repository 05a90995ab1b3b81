/*
 * Applies the next page of a name search to the result list. A normal result is cached under its
 * page index and shown with showNextPageResult, and maxPage is set once no more pages should load.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class NameResultSearchTask implements Runnable {
	final CellSearchNameResult owner;
	final SearchStatus condition;
	final PoiResult poiResult;
	final PoiSearchParams searchBean;

	NameResultSearchTask(CellSearchNameResult activity,SearchStatus condition, PoiResult poiResult, PoiSearchParams searchBean){
		this.owner = activity;
		this.condition = condition;
		this.poiResult = poiResult;
		this.searchBean = searchBean;
	}
	
	@Override
	public final void run() {
		CellSearchNameResult.finishSearching(this.owner);
	    if (this.condition.isSuccess())
	    {
	      if (this.poiResult.asNormalResult() != null)
	      {
	        this.owner.pageIndex = this.searchBean.getPageIndex();
	        PoiResultCache.putNameResult(this.owner.pageIndex, this.owner.searchKeywords, this.poiResult);
	        // Fewer than pageSize items marks the last page; for example, 3 items with a pageSize
	        // of 10 sets maxPage to this page.
	        boolean isLastPage = this.poiResult.asNormalResult().getPoiInfoList().size() < this.owner.pageSize;
	        if (isLastPage)
	          this.owner.maxPage = this.owner.pageIndex;
	        CellSearchNameResult.showNextPageResult(this.owner, this.poiResult);
	      }
	      else
	      {
	        // A success without a normal result, or a failure, also ends paging at the current
	        // page.
	        this.owner.maxPage = this.owner.pageIndex;
	      }
	    }
	    else if (this.condition.isFailure())
	    {
	      this.owner.maxPage = this.owner.pageIndex;
	    }
	    CellSearchNameResult.finishSearching(this.owner);
	  }

}
