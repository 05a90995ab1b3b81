/*
 * Previous-button handler on the result map. It steps back one item on the page, or, from the
 * first item, reloads the previous page from the name cache, then refreshes the page buttons.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.uueeye.state.PoiResultCache;

final class NameResultMapPrevListener implements View.OnClickListener {
	final CellSearchNameResultMap map;

	NameResultMapPrevListener(CellSearchNameResultMap activity){
		this.map = activity;
	}
	
	@Override
	public final void onClick(View v) {
		try
	    {
	      // An index of 0 or -1 falls through to the page step, and on page 1 nothing moves;
	      // exceptions are ignored.
	      if ((this.map.selectedIndex != 0) && (this.map.selectedIndex != -1))
	      {
	    	  this.map.selectedIndex -= 1;
	    	  CellSearchNameResultMap.showPoiPopup(this.map, this.map.selectedIndex);
	      }
	      // on the first item, go back to the previous cached page
	      else if (this.map.pageIndex > 1)
	      {
	    	  this.map.pageIndex -= 1;
	        PoiResult poiResult = PoiResultCache.getNameResult(this.map.pageIndex, this.map.searchKeywords);
	        CellSearchNameResultMap.showPageResult(this.map,poiResult, false);
	      }
	      CellSearchNameResultMap.updatePageButtons(this.map);
	    }
	    catch (Exception e)
	    {
	    }
	}

	
}
