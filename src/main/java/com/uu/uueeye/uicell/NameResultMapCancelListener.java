/*
 * Dialog cancel handler on the result map screen: it cancels the pending POI search through
 * SearchManager, then ends the map's searching state with finishSearching.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class NameResultMapCancelListener implements DialogInterface.OnCancelListener {
	final CellSearchNameResultMap map;

	NameResultMapCancelListener(CellSearchNameResultMap map){
		this.map = map;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
	    CellSearchNameResultMap.finishSearching(this.map);
	}

}
