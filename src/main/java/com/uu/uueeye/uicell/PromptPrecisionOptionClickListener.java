/*
 * Lets a tap anywhere on a precision option row select that row's radio button and clear the other
 * one. The row's button is set only when it is not already checked, which avoids a redundant event
 * for the check-change listener.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;

final class PromptPrecisionOptionClickListener implements View.OnClickListener {

	final CellPromptPrecision promptPrecision;

	PromptPrecisionOptionClickListener(CellPromptPrecision promptPrecisionActivity) {
		promptPrecision = promptPrecisionActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_first:
			if (!promptPrecision.firstRadio.isChecked())
				promptPrecision.firstRadio.setChecked(true);
			promptPrecision.secondRadio.setChecked(false);
			break;

		case R.id.layout_second:
			if (!promptPrecision.secondRadio.isChecked())
				promptPrecision.secondRadio.setChecked(true);
			promptPrecision.firstRadio.setChecked(false);
			break;
		}
	}
}
