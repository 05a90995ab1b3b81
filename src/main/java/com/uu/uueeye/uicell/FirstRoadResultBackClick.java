package com.uu.uueeye.uicell;

import android.view.View;

/**
 * Back button of the first-road result screen; it finishes only that screen, unlike the exit
 * button.
 */
final class FirstRoadResultBackClick implements
View.OnClickListener {

	FirstRoadResultBackClick(CellSearchIntersectionFirstRoadResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		result.finish();
	}

	final CellSearchIntersectionFirstRoadResult result;
}
