/*
 * Saves the selected index and the current page into PoiResultCache, with a negative index clamped
 * to 0, then finishes the screen, the same as ExitSelectionClickListener.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.PoiResultCache;

final class SaveAndExitClickListener implements View.OnClickListener {
	final CellSearchArroundResultMap activity;

	SaveAndExitClickListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PoiResultCache.setNameCount(this.activity.selectedIndex < 0 ? 0 : this.activity.selectedIndex);
		PoiResultCache.setNameRadius(this.activity.currentPage);
		this.activity.finish();
	}
}
