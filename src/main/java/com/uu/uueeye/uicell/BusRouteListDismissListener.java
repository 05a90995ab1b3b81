/*
 * When a dialog is cancelled, it stops the pending bus detail search (not the line search) and
 * clears searching on the list screen.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class BusRouteListDismissListener implements DialogInterface.OnCancelListener {
	final CellSearchBusRouteList activity;

	BusRouteListDismissListener(CellSearchBusRouteList activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelBusDetail();
		this.activity.searching = false;
	}
}
