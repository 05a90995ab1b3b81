package com.uu.uueeye.uicell;

import android.view.View;

/**
 * More button of the second-road screen: sets searching, then calls loadMore, and ignores presses
 * while a load is pending.
 */
final class SecondRoadMoreClick implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		if (!road.searching) {
			road.searching = true;
			CellSearchIntersectionSecondRoad.loadMore(road);
		}
	}

	final CellSearchIntersectionSecondRoad road;

	SecondRoadMoreClick(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}
}
