/*
 * Closes the prompt speed screen; unlike the mode and precision screens, nothing is saved first.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PromptSpeedCloseClickListener implements View.OnClickListener {

	final CellPromptSpeed promptSpeed;

	PromptSpeedCloseClickListener(CellPromptSpeed promptSpeedActivity) {
		promptSpeed = promptSpeedActivity;
	}

	@Override
	public void onClick(View v) {
		promptSpeed.finish();
	}
}
