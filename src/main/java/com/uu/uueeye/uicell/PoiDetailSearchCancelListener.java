/*
 * Cancelling the bus search progress dialog aborts the pending bus line query and then clears the
 * detail screen's searching state.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class PoiDetailSearchCancelListener implements DialogInterface.OnCancelListener {

	final CellPoiDetail poiDetail;

	PoiDetailSearchCancelListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SearchManager.cancelBusLine();
		poiDetail.stopSearching();
	}
}
