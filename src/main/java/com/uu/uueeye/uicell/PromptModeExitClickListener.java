/*
 * Saves the selected prompt mode first, then exits to the map activity class given by MapState, so
 * the choice is kept when leaving.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class PromptModeExitClickListener implements View.OnClickListener {

	final CellPromptMode promptMode;

	PromptModeExitClickListener(CellPromptMode promptModeActivity) {
		promptMode = promptModeActivity;
	}

	@Override
	public void onClick(View v) {
		promptMode.saveMode();
		UIActivity.ExitToActivity(MapState.getMapClass());
	}
}
