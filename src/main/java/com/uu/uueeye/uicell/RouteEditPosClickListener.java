/*
 * Handles a tap on the start or end row of the route edit screen using the TripRecord behind that
 * row. A record with a zero latitude or longitude opens CellRouteSelectPos to pick a place, with
 * pendingAction 3 for the start row or 4 for the end row. Otherwise the record becomes the end
 * point and a calculation is queued. Any exception is printed and dropped.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.state.SharedRefs;

/**
 * 位置按钮点击监听器。
 */
final class RouteEditPosClickListener implements View.OnClickListener {

	RouteEditPosClickListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onClick(View v) {
		try {
			synchronized ("lock") {
				int no = 0;
				TripRecord item = null;
				// Only end_row selects record 1; start_row and any other view use record 0.
				switch (v.getId()) {
				case R.id.start_row:
					no = 0;
					break;
				case R.id.end_row:
					no = 1;
					break;
				default:
					no = 0;
					break;
				}
				item = (TripRecord) edit.routeItems.get(no);
				if (no == 0) {
					if (item.getLatitude() == 0 || item.getLongitude() == 0) {
						Intent intent = new Intent();
						// posName is taken from the end field, even for the start row.
						intent.putExtra("posName", edit.endText.getText()
								.toString());
						intent.putExtra("sourceType", 1);
						intent.setClass(edit, CellRouteSelectPos.class);
						edit.pendingAction = 3;
						// Clears any earlier picked point and records CellRouteEdit as the caller
						// in SharedRefs before the picker starts.
						SharedRefs.pickedPoint = null;
						SharedRefs.activityClass = CellRouteEdit.class;
						edit.startActivity(intent);
					} else {
						// Both rows set the end point here and never the start point, copying the
						// record's description into the city field.
						PoiDetail info = new PoiDetail();
						info.setName(item.getName());
						info.setCity(item.getDescription());
						info.location = new GeoPoint(item.getLatitude(), item.getLongitude());
						edit.endPoi = info;
						RouteEndpoints.setEnd(edit.endPoi);
						edit.endText.setText(item.getName());
						if (!edit.routeStarted) {
							if (edit.checkInput()) {
								edit.routeStarted = true;
								// autoCalc stays false, so RouteEditMessageHandler won't save this
								// point to history when the result arrives.
								edit.autoCalc = false;
								edit.postMessage(2, 0);
							}
						}
					}
				} else {
					// The end row follows the same steps as the start row, except that it uses
					// pendingAction 4.
					if (item.getLatitude() == 0 || item.getLongitude() == 0) {
						Intent intent = new Intent();
						intent.putExtra("posName", edit.endText.getText()
								.toString());
						intent.putExtra("sourceType", 1);
						intent.setClass(edit, CellRouteSelectPos.class);
						edit.pendingAction = 4;
						SharedRefs.pickedPoint = null;
						SharedRefs.activityClass = CellRouteEdit.class;
						edit.startActivity(intent);
					} else {
						PoiDetail info = new PoiDetail();
						info.setName(item.getName());
						info.setCity(item.getDescription());
						info.location = new GeoPoint(item.getLatitude(), item.getLongitude());
						edit.endPoi = info;
						RouteEndpoints.setEnd(edit.endPoi);
						edit.endText.setText(item.getName());
						if (!edit.routeStarted) {
							if (edit.checkInput()) {
								edit.routeStarted = true;
								edit.autoCalc = false;
								edit.postMessage(2, 0);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final CellRouteEdit edit;
}
