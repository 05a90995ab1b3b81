/*
 * Dialog cancel handler on the second-road screen: it cancels the pending area-road search and
 * clears the searching flag, so a new search can start.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class SecondRoadCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchIntersectionSecondRoad road;

	SecondRoadCancelListener(CellSearchIntersectionSecondRoad road){
		this.road = road;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelAreaRoad();
		road.searching = false;		
	}

	
}
