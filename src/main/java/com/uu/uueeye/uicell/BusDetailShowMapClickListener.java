/*
 * Opens the bus view with the isShowMap extra set to true. The resultPending flag is shared with
 * the row-tap listener, so a tap on either one blocks both.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class BusDetailShowMapClickListener implements View.OnClickListener {
	final CellSearchBusDetailList activity;

	BusDetailShowMapClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!this.activity.resultPending) {
			this.activity.resultPending = true;
			Intent intent = new Intent();
			intent.setClass(this.activity, CellSearchBusView.class);
			intent.putExtra("isShowMap", true);
			this.activity.startActivity(intent);
		}
	}
}
