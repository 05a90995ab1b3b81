package com.uu.uueeye.uicell;

import android.view.View;

final class NextPageClickListener2 implements View.OnClickListener {
	final CellSearchArroundResultMap activity;

	NextPageClickListener2(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// An exception anywhere in this block also skips the refresh call below.
		try {
			CellSearchArroundResultMap current = this.activity;
			// On the last item of a page that is not the last one, load the next page
			if (current.selectedIndex == current.poiList.size() - 1 && current.currentPage < current.totalPages) {
				this.activity.updateBearing(this.activity.currentPage + 1);
			} else {
				// Otherwise step to the next item; selectPoi receives the already incremented
				// index.
				++current.selectedIndex;
				CellSearchArroundResultMap.selectPoi(this.activity, this.activity.selectedIndex);
			}

			CellSearchArroundResultMap.updatePageButtons(this.activity);
		} catch (Exception e) {
		}
	}
}
