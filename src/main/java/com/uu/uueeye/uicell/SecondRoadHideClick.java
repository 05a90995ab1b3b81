/*
 * Hides the second-road screen's results: both the result layout and its list view are set to
 * GONE, which also frees their space.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SecondRoadHideClick implements
View.OnClickListener {

	SecondRoadHideClick(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}

	@Override
	public final void onClick(View view) {
		road.resultLayout.setVisibility(View.GONE);
		road.resultListView.setVisibility(View.GONE);
	}

	final CellSearchIntersectionSecondRoad road;
}
