package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.search.SearchTaskManager;

final class CancelListener implements DialogInterface.OnCancelListener {
	final CellSearchArroundResult activity;
	CancelListener(CellSearchArroundResult act){
		this.activity = act;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the search, closes the dialog and refreshes the loading state so the list stops
		// waiting.
		SearchTaskManager.cancelSearch();
		activity.closeLoadingDialog();
		activity.updateLoadingState();
	}
}
