/*
 * On a touch while the search box is empty or holds only spaces, it clears any route results and
 * replaces them with the history list and title bar. It returns false so the box still gets the
 * touch.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class SearchBoxTouchListener implements View.OnTouchListener {
	final CellSearchBusRoute activity;

	SearchBoxTouchListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if ("".equals(this.activity.searchInput.getText().toString().trim())) {
			if (this.activity.routeInfos != null) {
				this.activity.routeInfos.clear();
			}

			this.activity.resultList.setVisibility(View.GONE);
			this.activity.resultPanel.setVisibility(View.GONE);
			this.activity.historyList.setVisibility(View.VISIBLE);
			this.activity.titleBar.setVisibility(View.VISIBLE);
		}

		return false;
	}
}
