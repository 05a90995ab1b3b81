/*
 * Previous button of CellSearchArroundResultMap. It moves the selection up one POI; from the first
 * POI, or with no selection, it shows the previous page from PoiResultCache instead.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.uueeye.state.PoiResultCache;

final class PreviousPageClickListener2 implements View.OnClickListener {
	final CellSearchArroundResultMap activity;
	PreviousPageClickListener2(CellSearchArroundResultMap act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		try {
			// On page 1 with index 0 or -1, nothing changes except the button refresh.
			if (activity.selectedIndex == 0 || activity.selectedIndex == -1) {
				if (activity.currentPage > 1) {
					activity.currentPage--;
					PoiResult prevResult = PoiResultCache
							.getAroundResult(activity.currentPage,
									activity.keywords);
					CellSearchArroundResultMap.showPageResult(activity, prevResult, false);
				}
			} else {
				activity.selectedIndex--;
				CellSearchArroundResultMap.selectPoi(activity, activity.selectedIndex);
			}
			// The buttons are refreshed after either kind of move so they match the new page and
			// index.
			CellSearchArroundResultMap.updatePageButtons(activity);
		} catch (Exception e) {
		}
	}
}
