package com.uu.uueeye.uicell;

import android.app.Activity;
import android.view.View;

import com.uu.uueeye.SelectionHolder;

import java.util.ArrayList;

/**
 * 确定 in multi-select: hands the chosen photos over through SelectionHolder and closes.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final CellDriverAddPhoto picker;

	ConfirmClickListener(CellDriverAddPhoto picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		SelectionHolder.setSelection(new ArrayList(picker.selectedPaths));
		picker.setResult(Activity.RESULT_OK);
		picker.finish();
	}
}
