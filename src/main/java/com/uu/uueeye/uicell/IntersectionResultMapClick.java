/*
 * Opens the result map over every loaded crossing, with isShowMap set and no position extra.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.ResultListState;

final class IntersectionResultMapClick implements
View.OnClickListener {

	IntersectionResultMapClick(CellSearchIntersectionResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		// Locks on the screen object while it reads crossRoads; nothing is launched when the list
		// is null or empty.
		synchronized (result) {
			if (result.crossRoads != null && result.crossRoads.size() > 0) {
				// Republishes the list and sets mode 1, the value MapBackClick checks, before the
				// map opens.
				ResultListState.setSecondaryList(result.crossRoads);
				ResultListState.setMode(1);
				Intent intent = new Intent();
				intent.setClass(result, CellSearchIntersectionResultMap.class);
				intent.putExtra("firstRoadName", result.firstRoadName);
				intent.putExtra("secondRoadName", result.sectionRoadName);
				intent.putExtra("lat", result.location.getLatitude());
				intent.putExtra("lon", result.location.getLongitude());
				intent.putExtra("isShowMap", true);

				result.startActivity(intent);
			}
		}
	}

	final CellSearchIntersectionResult result;
}
