/*
 * Same cancel handling as FirstRoadResultCancelListener: cancels the area-road search and resets
 * the searching flag, which gates new item taps and page loads.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class FirstRoadResultDialogCancelListener implements
DialogInterface.OnCancelListener {

	FirstRoadResultDialogCancelListener(CellSearchIntersectionFirstRoadResult result) {
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelAreaRoad();
		result.searching = false;
	}

	final CellSearchIntersectionFirstRoadResult result;
}
