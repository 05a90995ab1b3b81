/*
 * Moves the result map's selection one item back, applies it through updateBearing, then refreshes
 * the page buttons afterward.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MapZoomOutClick implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		map.selectedIndex--;
		map.updateBearing(map.selectedIndex);
		CellSearchIntersectionResultMap.updatePageButtons(map);
	}

	final CellSearchIntersectionResultMap map;

	MapZoomOutClick(CellSearchIntersectionResultMap map) {
		this.map = map;
	}
}
