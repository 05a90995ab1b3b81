/*
 * Next-button handler on the result map. On the page's last item, while pageIndex is below
 * maxPage, it loads the next page; otherwise it moves selectedIndex forward by one and shows that
 * popup. Then it refreshes the page buttons, and it ignores any exception.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class NameResultMapNextListener implements View.OnClickListener {
	final CellSearchNameResultMap map;

	NameResultMapNextListener(CellSearchNameResultMap map){
		this.map = map;
	}
	
	@Override
	public final void onClick(View v) {
		try
	    {
	      // on the last item of the page, load the next page
	      if ((this.map.selectedIndex == -1 + this.map.poiInfos.size()) && (this.map.pageIndex < this.map.maxPage))
	      {
	    	  this.map.updateBearing(this.map.pageIndex + 1);
	      }
	      else
	      {
	    	  this.map.selectedIndex += 1;
	    	  CellSearchNameResultMap.showPoiPopup(this.map, this.map.selectedIndex);
	      }
	      CellSearchNameResultMap.updatePageButtons(this.map);
	    }
	    catch (Exception e)
	    {
	    }
	}
}
