/*
 * Runs when the first-road result's wait dialog is cancelled: stops the pending area-road request
 * and clears searching so taps and paging can start again.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class FirstRoadResultCancelListener implements
DialogInterface.OnCancelListener {

	FirstRoadResultCancelListener(CellSearchIntersectionFirstRoadResult result) {
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelAreaRoad();
		result.searching = false;
	}

	final CellSearchIntersectionFirstRoadResult result;
}
