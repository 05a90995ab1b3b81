package com.uu.uueeye.uicell;

import android.view.View;

final class OrderSecondTabListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderSecondTabListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		detail.setTabState(1);
	}
}
