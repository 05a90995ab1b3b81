/*
 * Opens the result map on a tapped candidate road, after publishing the screen's road list to
 * ResultListState in mode 0.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.uu.uueeye.state.ResultListState;

final class SecondRoadItemClickListener implements
  AdapterView.OnItemClickListener
{

	SecondRoadItemClickListener(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// searching stops a second tap from launching another map; it is cleared again when the
		// tapped row is null, since nothing was launched.
		if (!road.searching) {
			road.searching = true;
			road.selectedRoad = (SCrossRoadInfo) road.roads.get(position);
			if (road.selectedRoad == null) {
				road.searching = false;
			} else {

				ResultListState.setSecondaryList(road.roads);
				// Mode 0 sets the second-road list apart from the intersection screens, which use
				// mode 1.
				ResultListState.setMode(0);

				Intent intent = new Intent();
				intent.setClass(road, CellSearchIntersectionResultMap.class);
				intent.putExtra("firstRoadName", road.firstRoadName);
				intent.putExtra("secondRoadName", road.secondRoadName);
				intent.putExtra("lat", road.centerPoint.getLatitude());
				intent.putExtra("lon", road.centerPoint.getLongitude());
				// position indexes roads, the list just published to ResultListState.
				intent.putExtra("position", position);

				road.startActivity(intent);
			}
		}
	}

	final CellSearchIntersectionSecondRoad road;
}
