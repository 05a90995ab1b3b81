package com.uu.uueeye.uicell;

import android.view.View;

final class OrderFirstTabListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderFirstTabListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		detail.setTabState(0);
	}
}
