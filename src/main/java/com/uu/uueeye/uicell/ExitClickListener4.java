/*
 * Leaves the around-search result map for the map class that MapState reports; the held activity
 * is not used.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitClickListener4 implements View.OnClickListener {
	final CellSearchArroundResultMap activity;

	ExitClickListener4(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CellSearchArroundResultMap.ExitToActivity(MapState.getMapClass());
	}
}
