/*
 * Opens the result map for one tapped crossing. The list is set to mode 1, and the road names,
 * location and tapped position are passed in the intent.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.uu.uueeye.state.ResultListState;

final class IntersectionResultItemClickListener implements
AdapterView.OnItemClickListener {

	IntersectionResultItemClickListener(CellSearchIntersectionResult result) {
		this.result = result;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// searching is set before launching so a quick second tap cannot open a second map screen.
		if (!result.searching) {
			result.searching = true;
			SCrossRoadInfo r = (SCrossRoadInfo) result.crossRoads.get(position);
			if (r != null) {
				// Mode 1 is the value MapBackClick compares against when deciding to store the
				// selection with setIndexB rather than setIndexA.
				ResultListState.setMode(1);

				Intent intent = new Intent();
				intent.setClass(result, CellSearchIntersectionResultMap.class);
				intent.putExtra("firstRoadName", result.firstRoadName);
				intent.putExtra("secondRoadName", result.sectionRoadName);
				intent.putExtra("lat", result.location.getLatitude());
				intent.putExtra("lon", result.location.getLongitude());
				// position is the tapped row's index in crossRoads, the same list the data handler
				// publishes to ResultListState.
				intent.putExtra("position", position);

				result.startActivity(intent);
			}
		}
	}

	final CellSearchIntersectionResult result;
}
