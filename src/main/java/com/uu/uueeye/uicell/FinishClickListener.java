/*
 * Closes the bus detail list by finishing its activity when clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final CellSearchBusDetailList activity;

	FinishClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
