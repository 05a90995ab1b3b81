/*
 * Leaves the bus route screen for the map class that MapState currently reports; the held activity
 * is not used.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class BusRouteExitClickListener implements View.OnClickListener {
	final CellSearchBusRoute activity;

	BusRouteExitClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CellSearchBusRoute.ExitToActivity(MapState.getMapClass());
	}
}
