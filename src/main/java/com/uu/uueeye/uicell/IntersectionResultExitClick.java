/*
 * Exit button of the intersection result screen; it uses the first-road result screen's static
 * ExitToActivity to return to MapState's map activity class.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class IntersectionResultExitClick implements
View.OnClickListener {

	IntersectionResultExitClick(CellSearchIntersectionResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		CellSearchIntersectionFirstRoadResult.ExitToActivity(MapState.getMapClass());
	}

	final CellSearchIntersectionResult result;
}
