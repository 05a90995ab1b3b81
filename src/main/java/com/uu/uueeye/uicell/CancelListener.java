/*
 * When the loading dialog of a CellSearchArroundResult is cancelled, this stops the pending POI
 * search, ends the loading state and redraws the paging controls.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class CancelListener implements DialogInterface.OnCancelListener {
	final CellSearchArroundResult activity;
	CancelListener(CellSearchArroundResult act){
		this.activity = act;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
		CellSearchArroundResult.finishLoading(activity);
		CellSearchArroundResult.refreshPagingState(activity);
	}
}
