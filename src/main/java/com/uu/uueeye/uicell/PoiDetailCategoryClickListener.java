/*
 * Starts a bus line search when a bus-stop tag view is tapped, showing a cancellable progress
 * dialog first. The tapped view's id is the key into the tags map that gives the line name. The
 * query is centred on the POI's coordinates.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.bus.BusLineQuery;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class PoiDetailCategoryClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailCategoryClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		// settingPoint blocks repeat taps while a query is pending.
		if (!poiDetail.settingPoint) {
			poiDetail.settingPoint = true;
			// 公交站牌点击查询公交 显示进度条
			UIActivity.showDialog(poiDetail, poiDetail.getResources().getString(R.string.uu),
					poiDetail.getResources().getString(R.string.searching), true, true,
					poiDetail.cancelListener);
			poiDetail.busName = (String) poiDetail.tags.get(v.getId());
			BusLineQuery request = new BusLineQuery();
			request.setCityCode(0);
			request.setName(poiDetail.busName);
			request.setPageStart(1);
			// Height holds latitude and width longitude, as in the add-place copy, so latitude is
			// passed first.
			request.setPosition(new GeoPoint(poiDetail.poi.getHeight(), poiDetail.poi.getWidth()));
			request.setUriType(3);
			SearchManager.searchBusLine(request);
		}
	}
}
