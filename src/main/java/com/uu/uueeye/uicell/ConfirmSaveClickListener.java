package com.uu.uueeye.uicell;

import android.view.View;

final class ConfirmSaveClickListener implements View.OnClickListener {
	final CellRouteSelectPos pos;
	
	ConfirmSaveClickListener(CellRouteSelectPos pos) {
		this.pos = pos;
	}
	
	@Override
	public void onClick(View v) {
		// The selection is submitted before the screen finishes, and the timer is stopped so it
		// does not outlive the screen.
		pos.areaSearchView.submit();
		pos.submitTimer.stop();
		pos.finish();
	}
}
