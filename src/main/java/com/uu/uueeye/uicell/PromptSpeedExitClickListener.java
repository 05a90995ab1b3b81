/*
 * Exits to the map activity class reported by MapState, without saving anything first, unlike the
 * exit handlers of the other prompt screens.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class PromptSpeedExitClickListener implements View.OnClickListener {

	final CellPromptSpeed promptSpeed;

	PromptSpeedExitClickListener(CellPromptSpeed promptSpeedActivity) {
		promptSpeed = promptSpeedActivity;
	}

	@Override
	public void onClick(View v) {
		UIActivity.ExitToActivity(MapState.getMapClass());
	}
}
