/*
 * Exit button of the result map: jumps to the map activity class that MapState reports, instead of
 * only closing this screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class MapExitClick implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		CellSearchIntersectionResultMap.ExitToActivity(MapState.getMapClass());
	}

	final CellSearchIntersectionResultMap map;

	MapExitClick(CellSearchIntersectionResultMap map) {
		this.map = map;
	}
}
