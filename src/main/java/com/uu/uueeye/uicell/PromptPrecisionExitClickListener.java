/*
 * Saves the selected prompt precision first, then exits to the map activity class given by
 * MapState, so the choice is kept when leaving the settings.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class PromptPrecisionExitClickListener implements View.OnClickListener {

	final CellPromptPrecision promptPrecision;

	PromptPrecisionExitClickListener(CellPromptPrecision promptPrecisionActivity) {
		promptPrecision = promptPrecisionActivity;
	}

	@Override
	public void onClick(View v) {
		promptPrecision.savePrecision();
		UIActivity.ExitToActivity(MapState.getMapClass());
	}

}
