/*
 * Cancelling the progress dialog aborts the pending POI search and then resets the detail screen's
 * searching state.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class PoiDetailCancelListener implements DialogInterface.OnCancelListener {

	final CellPoiDetail poiDetail;

	PoiDetailCancelListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
		poiDetail.stopSearching();
	}

}
