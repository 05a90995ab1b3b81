/*
 * Handles a POI search result for the classify screen. It clears the name cache and closes the
 * search dialog, then acts by search type: types 4 and 7 cache a successful result as page 1 and
 * start a search, and type 12 stores a suggest result and searches other cities.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class MoreClassifyPoiTask implements Runnable {
	final CellSearchMoreClassify owner;
	final PoiSearchParams searchBean;
	final SearchStatus condition;
	final PoiResult poiResult;

	MoreClassifyPoiTask(CellSearchMoreClassify classify, PoiSearchParams searchBean, SearchStatus condition, PoiResult poiResult){
		this.owner = classify;
		this.searchBean = searchBean;
		this.condition = condition;
		this.poiResult = poiResult;
	}
	
	@Override
	public final void run() {
		// Cleared on every result, before the switch runs.
		PoiResultCache.clearNameCache();
	    CellSearchMoreClassify.closeSearchDialog(this.owner);
	    try
	    {
	      switch (this.searchBean.getType())
	      {
	      // Type 4 stores into the name cache and type 7 into the around cache, both as page 1 of
	      // searchKeywords; startSearch runs only when a normal result exists.
	      case 4:
	        if (this.condition.isSuccess())
	        {
	          PoiResultCache.putNameResult(1, this.owner.searchKeywords, this.poiResult);
	          if (this.poiResult.asNormalResult() != null)
	            this.owner.startSearch(this.searchBean.getType());
	        }
	        else if (this.condition.isFailure())
	        {
	          CellSearchMoreClassify.noOp();
	        }
	        break;
	      case 7:
	        if (this.condition.isSuccess())
	        {
	          PoiResultCache.putAroundResult(1, this.owner.searchKeywords, this.poiResult);
	          if (this.poiResult.asNormalResult() != null)
	            this.owner.startSearch(this.searchBean.getType());
	        }
	        else if (this.condition.isFailure())
	        {
	          CellSearchMoreClassify.noOp();
	        }
	        break;
	      // Type 12 needs both success and a suggest result; all other types are ignored.
	      case 12:
	        if ((this.condition.isSuccess()) && (this.poiResult.asSuggestResult() != null))
	        {
	          PoiResultCache.setPoiResult(this.poiResult);
	          CellSearchMoreClassify.searchInOtherCities(this.owner, this.searchBean.getType());
	        }
	        break;
	      default:
	        break;
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }

}
