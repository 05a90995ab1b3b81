/*
 * Closes only the POI detail screen and returns to the activity below it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PoiDetailCloseClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailCloseClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		poiDetail.finish();
	}
}
