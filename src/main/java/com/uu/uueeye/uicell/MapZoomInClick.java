/*
 * Moves the result map's selection one item forward, shows it with updateBearing, then refreshes
 * the page buttons for the new index.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MapZoomInClick implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		map.selectedIndex++;
		map.updateBearing(map.selectedIndex);
		CellSearchIntersectionResultMap.updatePageButtons(map);
	}

	final CellSearchIntersectionResultMap map;

	MapZoomInClick(CellSearchIntersectionResultMap map) {
		this.map = map;
	}
}
