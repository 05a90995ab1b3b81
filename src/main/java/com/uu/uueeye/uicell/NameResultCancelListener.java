package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class NameResultCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchNameResult result;

	NameResultCancelListener(CellSearchNameResult result){
		this.result = result;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancels the POI search, then resets the list's pull state to the page shown (its
		// loading indicators stop) and finishes the searching state.
		SearchManager.cancelPoi();
	    CellSearchNameResult.updatePullState(this.result);
	    CellSearchNameResult.finishSearching(this.result);
	}
}
