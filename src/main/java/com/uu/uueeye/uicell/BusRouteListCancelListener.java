/*
 * When its progress dialog is cancelled, it cancels the pending bus line page search and clears
 * searching so the list can request pages again.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class BusRouteListCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchBusRouteList activity;

	BusRouteListCancelListener(CellSearchBusRouteList activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelBusLine();
		this.activity.searching = false;
	}
}
