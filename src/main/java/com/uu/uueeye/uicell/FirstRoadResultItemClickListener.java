/*
 * Starts a cross-road search for a tapped road in the first-road result list.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SRoadInfo;

final class FirstRoadResultItemClickListener implements
AdapterView.OnItemClickListener {

	FirstRoadResultItemClickListener(CellSearchIntersectionFirstRoadResult result) {
		this.result = result;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The searching flag prevents a second search while one is pending; it is set before the
		// search starts, so repeated taps see it.
		if (!result.searching) {
			result.searching = true;
			// Kept in currentRoad, where searchCrossRoads, which receives only the screen, can
			// reach it.
			result.currentRoad = (SRoadInfo) result.roadInfos.get(position);
			if (result.currentRoad != null) {
				CellSearchIntersectionFirstRoadResult.searchCrossRoads(result);
			}
		}
	}

	final CellSearchIntersectionFirstRoadResult result;
}
