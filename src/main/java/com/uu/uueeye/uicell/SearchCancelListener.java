/*
 * When the loading dialog is cancelled, it cancels the pending POI search and ends the screen's
 * loading state through finishLoading.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class SearchCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchArroundResultMap activity;

	SearchCancelListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
		CellSearchArroundResultMap.finishLoading(this.activity);
	}
}
