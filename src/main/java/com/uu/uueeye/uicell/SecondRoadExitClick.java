/*
 * Exit button of the second-road screen; it calls the first-road result screen's static
 * ExitToActivity with MapState's map activity class.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class SecondRoadExitClick implements
View.OnClickListener {

	SecondRoadExitClick(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}

	@Override
	public final void onClick(View view) {
		CellSearchIntersectionFirstRoadResult.ExitToActivity(MapState.getMapClass());
	}

	final CellSearchIntersectionSecondRoad road;
}
