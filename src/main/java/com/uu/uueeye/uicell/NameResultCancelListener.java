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
		// Cancels the POI search, then resets and finishes the searching state.
		SearchManager.cancelPoi();
	    CellSearchNameResult.finishSearching(this.result);
	    CellSearchNameResult.finishSearching(this.result);
	}
}
