/*
 * When the progress dialog is cancelled, it cancels the pending bus line search and clears
 * searching so that a new search can start.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class BusRouteCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchBusRoute activity;

	BusRouteCancelListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelBusLine();
		this.activity.searching = false;
	}
}
