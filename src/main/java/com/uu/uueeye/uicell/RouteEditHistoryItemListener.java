/*
 * Makes a tapped history row the route's end point. Its PoiInfo2 becomes a PoiDetail stored on the
 * edit screen and in RouteEndpoints, and message 2 is posted when no calculation is running and
 * checkInput passes.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.model.PoiDetail;
import com.uu.model.PoiInfo2;
import com.uu.uueeye.state.RouteEndpoints;

/**
 * 记录列表点击监听器。
 */
final class RouteEditHistoryItemListener implements AdapterView.OnItemClickListener {

	RouteEditHistoryItemListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int location, long id) {
		// Taps on rows past the end of pendingItems are ignored.
		if (edit.pendingItems.size() > location) {
			PoiInfo2 info = (PoiInfo2) edit.pendingItems.get(location);
			if (null != info) {
				PoiDetail detail = new PoiDetail();
				detail.setName(info.getName());
				detail.setCity(info.getAddress());
				detail.location = info.getLocation();
				// Phone goes into district and website into opening hours; RouteEditMessageHandler
				// maps them back the same way when it saves the record.
				detail.setDistrict(info.getPhone());
				detail.setOpenHours(info.getWebsite());
				edit.endPoi = detail;
				RouteEndpoints.setEnd(edit.endPoi);
				edit.endText.setText(info.getName());
				if (!edit.routeStarted) {
					if (edit.checkInput()) {
						edit.routeStarted = true;
						edit.autoCalc = true;
						edit.postMessage(2, 0);
					}
				}
			}
		}
	}

	final CellRouteEdit edit;
}
