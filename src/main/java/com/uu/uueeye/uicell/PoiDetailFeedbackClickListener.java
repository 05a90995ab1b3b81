/*
 * Copies the shown POI into a new PoiDetail and hands it to dealSetStartOrDestPoint with both
 * flags false. The copy takes location from height and width, city from genre, description from
 * lyrics and opening hours from album. For frame rates 17152 or 16896, the POI is also marked not
 * hidden.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PoiDetail;
import com.uu.uueeye.state.DisplayUtil;

final class PoiDetailFeedbackClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailFeedbackClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		PoiDetail d = new PoiDetail();
		String locationName = poiDetail.poi.getTitle();
		if (17152 == poiDetail.poi.getFrameRate()
				|| 16896 == poiDetail.poi.getFrameRate()) {
			poiDetail.poi.setHidden(false);
			locationName = DisplayUtil.stripParenthesis(poiDetail.poi.getTitle());
		}
		d.setName(locationName);
		d.setName(poiDetail.poi.getTitle());
		d.location = new GeoPoint(poiDetail.poi.getHeight(), poiDetail.poi.getWidth());
		d.setCity(poiDetail.poi.getGenre());
		d.setDescription(poiDetail.poi.getLyrics());
		d.setOpenHours(poiDetail.poi.getAlbum());
		poiDetail.dealSetStartOrDestPoint(false, false, d);
	}
}
