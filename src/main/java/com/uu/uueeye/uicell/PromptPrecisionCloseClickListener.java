/*
 * Saves the chosen prompt precision before closing the screen, so the selection is kept on close.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PromptPrecisionCloseClickListener implements View.OnClickListener {

	final CellPromptPrecision promptPrecision;

	PromptPrecisionCloseClickListener(CellPromptPrecision promptPrecisionActivity) {
		promptPrecision = promptPrecisionActivity;
	}

	@Override
	public void onClick(View v) {
		promptPrecision.savePrecision();
		promptPrecision.finish();
	}
}
