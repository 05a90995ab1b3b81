/*
 * Saves the chosen prompt mode before closing the screen, so the selection is kept on close.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PromptModeCloseClickListener implements View.OnClickListener {

	final CellPromptMode promptMode;

	PromptModeCloseClickListener(CellPromptMode promptModeActivity) {
		promptMode = promptModeActivity;
	}

	@Override
	public void onClick(View v) {
		promptMode.saveMode();
		promptMode.finish();
	}
}
