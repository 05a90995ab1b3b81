/*
 * Runnable that applies a crossing search reply to the second-road screen. A request naming road B
 * is a direct search, and a non-empty result opens the intersection result screen. A request
 * without road B fetches a page of candidate roads, which is appended to the screen's list. The
 * handler ends the search state first in every case.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.solvevel.android.search.beans.CrossRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.state.ResultListState;

final class SecondRoadDataHandler implements Runnable {

	@Override
	public final void run() {
		CellSearchIntersectionSecondRoad.cancelSearch(road);
		if (response.isSuccess()) {
			if (crossResult.getCrossRoadInfos() != null
					&& crossResult.getCrossRoadInfos().size() > 0) {
				// A non-empty road B name marks a direct search; null or empty means list paging.
				if (request.getRoadBName() != null && !"".equals(request.getRoadBName())) {
					ResultListState.setSecondaryList(crossResult.getCrossRoadInfos());
					Intent intent = new Intent();
					intent.putExtra("IntersectionFirstRoadName", road.firstRoadName);
					intent.putExtra("IntersectionSectionRoadName", road.secondRoadName);
					intent.putExtra("lat", road.centerPoint.getLatitude());
					intent.putExtra("lon", road.centerPoint.getLongitude());
					// The crossings travel through ResultListState; the intent carries only the
					// names, the centre point and the city.
					intent.putExtra("cityCode", road.cityCode);
					intent.setClass(road, CellSearchIntersectionResult.class);
					road.startActivity(intent);
				} else {
					// A page under 15 rows is taken as the last one: with 9 rows the no-more
					// notice shows, and those 9 rows are still appended.
					if(crossResult.getCrossRoadInfos().size() < 15) {
						CellSearchIntersectionSecondRoad.showNoMoreRoads(road);
					}
					// The old size is the first new row's index: 30 rows before a 15-row page
					// gives 30.
					road.savedScrollPosition = road.roads.size();
					road.roads.addAll(crossResult.getCrossRoadInfos());
					ResultListState.setSecondaryList(road.roads);
					CellSearchIntersectionSecondRoad.refreshRoadList(road);
				}
			} else if (request.getRoadBName() == null || "".equals(request.getRoadBName())) {
				// An empty page means no further pages exist.
				CellSearchIntersectionSecondRoad.showNoMoreRoads(road);
			}
		} else if (response.isFailure()) {
			// A failed paging request also shows the no-more notice; a failed direct search shows
			// nothing.
			if (request.getRoadBName() == null || "".equals(request.getRoadBName())) {
				CellSearchIntersectionSecondRoad.showNoMoreRoads(road);
			}
		}
	}

	SecondRoadDataHandler(CellSearchIntersectionSecondRoad road, SearchStatus response,
			CrossRoadResult crossResult, CrossRoadQueryParams request) {
		this.road = road;
		this.response = response;
		this.crossResult = crossResult;
		this.request = request;
	}

	final CellSearchIntersectionSecondRoad road;
	final SearchStatus response;
	final CrossRoadResult crossResult;
	final CrossRoadQueryParams request;
}
