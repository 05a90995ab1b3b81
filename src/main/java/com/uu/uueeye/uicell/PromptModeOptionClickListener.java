/*
 * Lets a tap anywhere on an option row select that row's radio button and clear the other one. The
 * row's button is set only when it is not already checked, which avoids a redundant check-change
 * event.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;

final class PromptModeOptionClickListener implements View.OnClickListener {

	final CellPromptMode promptMode;

	PromptModeOptionClickListener(CellPromptMode promptModeActivity) {
		promptMode = promptModeActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_first:
			if (!promptMode.firstRadio.isChecked())
				promptMode.firstRadio.setChecked(true);
			promptMode.secondRadio.setChecked(false);
			break;

		case R.id.layout_second:
			if (!promptMode.secondRadio.isChecked())
				promptMode.secondRadio.setChecked(true);
			promptMode.firstRadio.setChecked(false);
			break;
		}
	}
}
