/*
 * Leaves the speed limit picker by exiting straight to the map activity class that the map state
 * reports.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class LimitSpeedExitClickListener implements View.OnClickListener {
	final CellLimitSpeedSelect select;

	LimitSpeedExitClickListener(CellLimitSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final void onClick(View v) {
		UIActivity.ExitToActivity(MapState.getMapClass());
	}
}
