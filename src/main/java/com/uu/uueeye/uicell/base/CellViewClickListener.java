package com.uu.uueeye.uicell.base;

import android.view.View;

final class CellViewClickListener implements View.OnClickListener {

	final CellViewBase cellView;
	
	CellViewClickListener(CellViewBase cellView) {
		this.cellView = cellView;
	}
	
	@Override
	public final void onClick(View view) {
		// A tap cancels any pending map pickup and its popup before center mode is toggled.
		CellViewBase.abortPickup(cellView);
		cellView.toggleCenterMode();
	}
}
