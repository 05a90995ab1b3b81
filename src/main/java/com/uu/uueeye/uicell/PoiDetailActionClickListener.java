/*
 * Handles the action buttons on the POI detail screen. The settingPoint flag gates the handler, so
 * a click is ignored while it is true. Buttons 1 to 4 clear the search keywords and tag, then run
 * a nearby search. Button 5 makes the POI's search point the shared start point and exits back to
 * any open around-search screen. It then starts a new around-search screen with the POI title as
 * "address".
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ActiveFlag;
import com.uu.uueeye.state.StartPoint;

final class PoiDetailActionClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailActionClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		// Locking the activity makes the check and set of settingPoint atomic against other code
		// that locks the same object.
		synchronized (poiDetail) {
			if (!poiDetail.settingPoint) {
				poiDetail.settingPoint = true;
				switch (v.getId()) {
				case R.id.action_button_1:
					poiDetail.searchKeywords = "";
					poiDetail.searchTagName = "";
					poiDetail.searchNearby(poiDetail.searchKeywords);
					break;

				case R.id.action_button_2:
					poiDetail.searchKeywords = "";
					poiDetail.searchTagName = "";
					poiDetail.searchNearby(poiDetail.searchKeywords);
					break;

				case R.id.action_button_3:
					poiDetail.searchKeywords = "";
					poiDetail.searchTagName = "";
					poiDetail.searchNearby(poiDetail.searchKeywords);
					break;

				case R.id.action_button_4:
					poiDetail.searchKeywords = "";
					poiDetail.searchTagName = "";
					poiDetail.searchNearby(poiDetail.searchKeywords);
					break;

				case R.id.action_button_5:
					GeoPoint endpoint = poiDetail.getSearchPoint();
					// A null or invalid point leaves the previous start point in place.
					if (endpoint != null && endpoint.isValid())
						StartPoint.setPoint(endpoint);
					ActiveFlag.setActive(true);
					if (CellPoiDetail.IsActivityOpened(CellSearchArround.class))
						CellPoiDetail.ExitToActivityBefore(CellSearchArround.class);
					Intent i_toSearchArround = new Intent();
					i_toSearchArround.setClass(poiDetail, CellSearchArround.class);
					i_toSearchArround.putExtra("address", poiDetail.poi.getTitle());
					poiDetail.startActivity(i_toSearchArround);
					// Clears the flag so that later taps are handled again.
					poiDetail.settingPoint = false;
					break;
				}
			}
		}
	}
}
