/*
 * Back button of the result map: stores the map's selected index back into ResultListState before
 * finishing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.ResultListState;

final class MapBackClick implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		// A resultMode of 1 writes index B; any other value writes index A.
		if (1 == map.resultMode) {
			ResultListState.setIndexB(map.selectedIndex);
		} else {
			ResultListState.setIndexA(map.selectedIndex);
		}
		map.finish();
	}

	final CellSearchIntersectionResultMap map;

	MapBackClick(CellSearchIntersectionResultMap map) {
		this.map = map;
	}
}
