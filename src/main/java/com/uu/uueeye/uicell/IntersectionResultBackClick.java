package com.uu.uueeye.uicell;

import android.view.View;

/**
 * Back button of the intersection result screen; it finishes only that screen.
 */
final class IntersectionResultBackClick implements
View.OnClickListener {

	IntersectionResultBackClick(CellSearchIntersectionResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		result.finish();
	}

	final CellSearchIntersectionResult result;
}
