package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.search.SearchTaskManager;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchArround activity;
	DialogCancelListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Clearing searching lets category and tag taps start a new search after a cancel.
		SearchTaskManager.cancelSearch();
		activity.searching = false;
	}
}
