/*
 * Stores the selected index and current page in PoiResultCache, then closes the screen. A negative
 * index such as -1 is stored as 0.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.PoiResultCache;

final class ExitSelectionClickListener implements View.OnClickListener {
	final CellSearchArroundResultMap activity;

	ExitSelectionClickListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PoiResultCache.setNameCount(this.activity.selectedIndex < 0 ? 0 : this.activity.selectedIndex);
		PoiResultCache.setNameRadius(this.activity.currentPage);
		this.activity.finish();
	}
}
