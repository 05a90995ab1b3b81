/*
 * Exits from the POI detail screen to the activity class that MapState reports as the map, through
 * UIActivity.ExitToActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class PoiDetailExitClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailExitClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		UIActivity.ExitToActivity(MapState.getMapClass());
	}
}
