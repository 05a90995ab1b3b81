/*
 * Exit button of the first-road result screen: leaves for the map activity class that MapState
 * reports, instead of just finishing this screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class FirstRoadResultExitClick implements
View.OnClickListener {

	FirstRoadResultExitClick(CellSearchIntersectionFirstRoadResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		CellSearchIntersectionFirstRoadResult.ExitToActivity(MapState.getMapClass());
	}

	final CellSearchIntersectionFirstRoadResult result;
}
