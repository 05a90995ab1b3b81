/*
 * Leaves the bus detail list for the map screen, passing ExitToActivity the map class that
 * MapState currently reports; the held activity is not used.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class BusDetailExitClickListener implements View.OnClickListener {
	final CellSearchBusDetailList activity;

	BusDetailExitClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CellSearchBusDetailList.ExitToActivity(MapState.getMapClass());
	}
}
