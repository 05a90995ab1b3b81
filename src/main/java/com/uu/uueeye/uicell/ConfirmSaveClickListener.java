package com.uu.uueeye.uicell;

import android.view.View;

final class ConfirmSaveClickListener implements View.OnClickListener {
	final CellRouteSelectPos pos;
	
	ConfirmSaveClickListener(CellRouteSelectPos pos) {
		this.pos = pos;
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard of the area search is closed before the screen finishes.
		pos.areaSearchView.hideKeyboard();
		pos.finish();
	}
}
