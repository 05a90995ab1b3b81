/*
 * Opens the bus view for a tapped detail row and passes the row index as the position extra.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BusDetailItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchBusDetailList activity;

	BusDetailItemClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// resultPending blocks repeat taps: once it is set, later taps start nothing until the
		// activity clears it.
		if (!this.activity.resultPending) {
			this.activity.resultPending = true;
			Intent intent = new Intent();
			intent.setClass(this.activity, CellSearchBusView.class);
			intent.putExtra("position", position);
			this.activity.startActivity(intent);
		}
	}
}
