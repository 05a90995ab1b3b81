/*
 * Opens the around-search screen for the shown POI. Its search point becomes the shared start
 * point and the active flag is set. The app exits back to any already open around-search screen,
 * then starts a new one with the POI title as "address".
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.ActiveFlag;
import com.uu.uueeye.state.StartPoint;

final class PoiDetailNearbyClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailNearbyClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		StartPoint.setPoint(poiDetail.getSearchPoint());
		ActiveFlag.setActive(true);
		if (CellPoiDetail.IsActivityOpened(CellSearchArround.class))
			CellPoiDetail.ExitToActivityBefore(CellSearchArround.class);
		Intent intent = new Intent();
		intent.setClass(poiDetail, CellSearchArround.class);
		intent.putExtra("address", poiDetail.poi.getTitle());
		poiDetail.startActivity(intent);
	}
}
