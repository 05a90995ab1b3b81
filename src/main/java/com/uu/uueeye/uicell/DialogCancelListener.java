/*
 * When the search progress dialog of CellSearchArround is cancelled, this stops the pending POI
 * search and clears searching, so a later category or tag tap can start a new search.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchArround activity;
	DialogCancelListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
		activity.searching = false;
	}
}
