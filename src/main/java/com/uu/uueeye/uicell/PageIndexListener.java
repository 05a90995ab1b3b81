/*
 * Forwards a tap on a map overlay item to selectPoi with the tapped item's index.
 */
package com.uu.uueeye.uicell;

import com.uu.lib.overlay.TapListener;

final class PageIndexListener implements TapListener {
	final CellSearchArroundResultMap activity;

	PageIndexListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemTap(int index) {
		CellSearchArroundResultMap.selectPoi(this.activity, index);
	}
}
