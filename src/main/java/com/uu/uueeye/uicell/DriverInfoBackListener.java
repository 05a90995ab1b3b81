package com.uu.uueeye.uicell;

import android.view.View;

final class DriverInfoBackListener implements View.OnClickListener {
	final CellDesignatedDriverDetailInfo info;

	DriverInfoBackListener(CellDesignatedDriverDetailInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		info.finish();
	}
}
