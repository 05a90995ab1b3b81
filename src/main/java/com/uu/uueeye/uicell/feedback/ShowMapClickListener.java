/*
 * Leaves the location screen for the map activity class that MapState reports, through the static
 * ExitToActivity.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ShowMapClickListener implements View.OnClickListener {
	private final CellFeedbackShowLocation owner;
	ShowMapClickListener(CellFeedbackShowLocation owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		CellFeedbackShowLocation.ExitToActivity(MapState.getMapClass());
	}

}
