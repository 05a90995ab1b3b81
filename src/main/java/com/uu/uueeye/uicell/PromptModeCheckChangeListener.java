/*
 * Keeps the two prompt-mode radio buttons mutually exclusive. When either becomes checked, it
 * stays checked and the other is cleared. Unchecking does nothing, so the nested setChecked(false)
 * calls that re-enter this listener have no further effect.
 */
package com.uu.uueeye.uicell;

import android.widget.CompoundButton;

import com.uu.uueeye.R;

final class PromptModeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CellPromptMode promptMode;

	PromptModeCheckChangeListener(CellPromptMode promptModeActivity) {
		promptMode = promptModeActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		switch (v.getId()) {
		case R.id.radio_one:
			if (checked) {
				promptMode.firstRadio.setChecked(true);
				promptMode.secondRadio.setChecked(false);
			}
			break;

		case R.id.radio_two:
			if (checked) {
				promptMode.firstRadio.setChecked(false);
				promptMode.secondRadio.setChecked(true);
			}
			break;
		}
	}
}
