/*
 * Back button of the second-road search screen; it finishes that screen only, leaving earlier
 * screens open.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SecondRoadBackClick implements
View.OnClickListener {

	SecondRoadBackClick(CellSearchIntersectionSecondRoad road) {
		this.road = road;
	}

	@Override
	public final void onClick(View view) {
		road.finish();
	}

	final CellSearchIntersectionSecondRoad road;
}
