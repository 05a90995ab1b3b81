package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PoiDetail;
import com.uu.uueeye.state.DisplayUtil;

final class PoiDetailFeedbackClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailFeedbackClickListener(CellPoiDetail poiDetail2) {
		poiDetail = poiDetail2;
	}

	@Override
	public void onClick(View v) {
		PoiDetail d = new PoiDetail();
		String locationName = poiDetail.poi.getName();
		if (17152 == poiDetail.poi.getType()
				|| 16896 == poiDetail.poi.getType()) {
			poiDetail.poi.setEditable(false);
			locationName = DisplayUtil.formatName(poiDetail.poi.getName());
		}
		d.setName(locationName);
		d.setName(poiDetail.poi.getName());
		d.location = new GeoPoint(poiDetail.poi.getLat(), poiDetail.poi.getLon());
		d.setCity(poiDetail.poi.getAddress());
		d.setDescription(poiDetail.poi.getAppraise());
		d.setOpenHours(poiDetail.poi.getPhone());
		poiDetail.getFeedbackType(false, d);
	}
}
