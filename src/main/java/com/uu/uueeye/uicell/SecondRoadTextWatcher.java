/*
 * Text watcher for the second-road input. It keeps the latest text from the change callbacks and,
 * after each edit, posts a SecondRoadSearchTask that filters the roads.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;

final class SecondRoadTextWatcher implements TextWatcher {
	final CellSearchIntersectionSecondRoad road;

	SecondRoadTextWatcher(CellSearchIntersectionSecondRoad road){
		this.road = road;
	}

	/**
	 * Written before and during each change, and read by SecondRoadSearchTask.
	 */
	CharSequence text;

	@Override
	public final void afterTextChanged(Editable editable) {
		road.runOnUiThread(new SecondRoadSearchTask(this));
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
		this.text = text;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		this.text = text;
	}
}
