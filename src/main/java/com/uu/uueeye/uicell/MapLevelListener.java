/*
 * Tap listener for a map overlay: the tapped item's index is passed straight to the result map's
 * updateBearing.
 */
package com.uu.uueeye.uicell;

import com.uu.lib.overlay.TapListener;

final class MapLevelListener implements TapListener {

	@Override
	public final void onItemTap(int itemIndex) {
		map.updateBearing(itemIndex);
	}

	final CellSearchIntersectionResultMap map;

	MapLevelListener(CellSearchIntersectionResultMap map) {
		this.map = map;
	}
}
