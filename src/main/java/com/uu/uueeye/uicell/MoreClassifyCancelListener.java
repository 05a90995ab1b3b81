/*
 * Cancel handler for a dialog on the classify screen: cancelling the dialog cancels the pending
 * POI search through SearchManager; the held activity is not used.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class MoreClassifyCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchMoreClassify classify;

	MoreClassifyCancelListener(CellSearchMoreClassify classify){
		this.classify = classify;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
	}

}
