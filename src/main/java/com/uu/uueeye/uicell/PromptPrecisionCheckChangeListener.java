/*
 * Keeps the two prompt-precision radio buttons mutually exclusive. When either becomes checked, it
 * stays checked and the other is cleared. Unchecking does nothing, so the nested setChecked(false)
 * calls that re-enter this listener have no further effect.
 */
package com.uu.uueeye.uicell;

import android.widget.CompoundButton;

import com.uu.uueeye.R;

final class PromptPrecisionCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CellPromptPrecision promptPrecision;

	PromptPrecisionCheckChangeListener(CellPromptPrecision promptPrecisionActivity) {
		promptPrecision = promptPrecisionActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		switch (v.getId()) {
		case R.id.radio_one:
			if (checked) {
				promptPrecision.firstRadio.setChecked(true);
				promptPrecision.secondRadio.setChecked(false);
			}
			break;

		case R.id.radio_two:
			if (checked) {
				promptPrecision.firstRadio.setChecked(false);
				promptPrecision.secondRadio.setChecked(true);
			}
			break;
		}
	}
}
