/*
 * Handles the route edit screen's calculation messages. Message 2 starts a calculation: a result
 * of 1 shows a cancellable dialog wired to edit.cancelListener, and any other result clears
 * routeStarted at once. Message 3 carries the outcome code in arg1.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.uu.engine.query.SearchManager;
import com.uu.model.PoiInfo2;
import com.uu.app.service.SyncRecordStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 消息处理器。
 */
final class RouteEditMessageHandler implements Handler.Callback {

	RouteEditMessageHandler(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (2 == msg.what) {
			if (1 == edit.startRouteCalc()) {
				UIActivity.showDialog(edit, edit.getResources()
						.getString(R.string.fem_road_alert_exception),
						edit.getResources()
								.getString(R.string.fem_road_cancel_message),
						true, true, edit.cancelListener);
			} else {
				edit.routeStarted = false;
			}
		} else if (3 == msg.what) {
			switch (msg.arg1) {
			// For 16640 the pickup search is cancelled, the end point is saved to the history
			// store when autoCalc is set, and the all-routes screen opens with routeStrategy.
			case 16640:
				SearchManager.cancelPickup();
				if (edit.autoCalc) {
					PoiInfo2 info = new PoiInfo2();
					info.setAddress(edit.endPoi.getCity());
					info.setName(edit.endText.getText().toString().trim());
					info.setLocation(edit.endPoi.location);
					info.setWebsite(edit.endPoi.getOpenHours());
					info.setPhone(edit.endPoi.getDistrict());
					info.setTimestamp(System.currentTimeMillis());
					SyncRecordStore.getInstance();
					SyncRecordStore.saveRecord(info);
				}
				Intent intent = new Intent();
				intent.putExtra("rcType", edit.routeStrategy);
				intent.setClass(edit, CellRouteDriveAllRoute.class);
				edit.startActivity(intent);
				break;
			default:
				// 16645 shows the hint toast, and every other code shows the error toast.
				if (msg.arg1 == 16645) {
					edit.showCalcHintToast();
				} else {
					edit.showCalcErrorToast();
				}
				break;
			}
			// Every message 3 closes the dialog and clears routeStarted, whatever its code.
			UIActivity.closeDialog();
			edit.routeStarted = false;
		}
		return false;
	}

	final CellRouteEdit edit;
}
