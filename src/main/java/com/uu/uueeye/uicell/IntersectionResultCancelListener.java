package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class IntersectionResultCancelListener implements
DialogInterface.OnCancelListener {

	IntersectionResultCancelListener(CellSearchIntersectionResult result) {
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancels the crossing page request and clears the flag so paging can start again.
		SearchManager.cancelCrossRoad();
		result.searching = false;
	}

	final CellSearchIntersectionResult result;
}
