/*
 * Opens the result map over all of the second-road screen's roads, in mode 0, with isShowMap set
 * and no position.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.ResultListState;

final class SecondRoadMapClick implements
View.OnClickListener {

	SecondRoadMapClick(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}

	@Override
	public final void onClick(View view) {
		// Ignored while a search is pending. Unlike an item tap, it does not set searching itself,
		// so it never blocks later taps.
		if (!road.searching) {
			ResultListState.setSecondaryList(road.roads);
			ResultListState.setMode(0);

			Intent intent = new Intent();
			intent.setClass(road, CellSearchIntersectionResultMap.class);
			intent.putExtra("isShowMap", true);
			intent.putExtra("firstRoadName", road.firstRoadName);
			intent.putExtra("secondRoadName", road.secondRoadName);
			intent.putExtra("lat", road.centerPoint.getLatitude());
			intent.putExtra("lon", road.centerPoint.getLongitude());

			road.startActivity(intent);
		}
	}

	final CellSearchIntersectionSecondRoad road;
}
