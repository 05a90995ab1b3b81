package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.SelectionHolder;

/**
 * Back in the title bar leaves without a selection, as the back key does.
 */
final class TitleBackClickListener implements View.OnClickListener {
	final CellDriverAddPhoto picker;

	TitleBackClickListener(CellDriverAddPhoto picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		SelectionHolder.setSelection(null);
		picker.finish();
	}
}
