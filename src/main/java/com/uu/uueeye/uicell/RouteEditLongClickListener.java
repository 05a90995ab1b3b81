/*
 * Opens the route options dialog on a long press of the start or end row, unless one is already
 * showing or that row's record has a zero latitude or longitude.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.user.places.model.TripRecord;
import com.uu.uueeye.R;

/**
 * 位置按钮长按监听器。
 */
final class RouteEditLongClickListener implements
		View.OnLongClickListener {

	RouteEditLongClickListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final boolean onLongClick(View v) {
		try {
			synchronized ("lock") {
				if (null == edit.optionsDialog
						|| !edit.optionsDialog.isShowing()) {
					int no = 0;
					// Only end_row maps to record 1; start_row and any other view use record 0.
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
					edit.pendingItem = (TripRecord) edit.routeItems.get(no);
					if (edit.pendingItem.getLatitude() == 0
							|| edit.pendingItem.getLongitude() == 0) {
						return false;
					}
					edit.optionsDialog = new CellRouteOptionsDialog(edit, edit);
					edit.optionsDialog.show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Every path returns false, so the long press is never reported as consumed.
		return false;
	}

	final CellRouteEdit edit;
}
