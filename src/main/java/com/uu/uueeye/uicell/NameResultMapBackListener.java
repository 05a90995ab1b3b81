/*
 * Back click handler for the result map: it stores the selected item and the page in
 * PoiResultCache, then finishes. A negative selectedIndex is stored as 0.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.PoiResultCache;

final class NameResultMapBackListener implements View.OnClickListener {
	final CellSearchNameResultMap map;

	NameResultMapBackListener(CellSearchNameResultMap activity){
		this.map = activity;
	}
	
	@Override
	public final void onClick(View v) {
		PoiResultCache.setAroundCount(this.map.selectedIndex < 0 ? 0 : this.map.selectedIndex);
	    PoiResultCache.setAroundRadius(this.map.pageIndex);
	    this.map.finish();
	}

}
