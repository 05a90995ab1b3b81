/*
 * Overlay tap listener that shows the POI popup for the tapped item's index.
 */
package com.uu.uueeye.uicell;

import com.uu.lib.overlay.TapListener;

final class NameResultMapPageListener implements TapListener {
	final CellSearchNameResultMap map;

	NameResultMapPageListener(CellSearchNameResultMap map){
		this.map = map;
	}
	
	@Override
	public final void onItemTap(int index) {
		CellSearchNameResultMap.showPoiPopup(this.map, index);
	}
}
