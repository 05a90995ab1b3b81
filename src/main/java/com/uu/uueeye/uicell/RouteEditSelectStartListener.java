/*
 * Opens CellRouteSelectPos to choose the start point, with pendingAction 1, no picked point and
 * CellRouteEdit set as the caller in SharedRefs.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.SharedRefs;

/**
 * 选择起点按钮监听器。
 */
final class RouteEditSelectStartListener implements View.OnClickListener {

	RouteEditSelectStartListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onClick(View v) {
		if (!edit.isBusy) {
			edit.isBusy = true;
			Intent intent = new Intent();
			intent.putExtra("sourceType", 1);
			intent.setClass(edit, CellRouteSelectPos.class);
			edit.pendingAction = 1;
			SharedRefs.pickedPoint = null;
			SharedRefs.activityClass = CellRouteEdit.class;
			edit.startActivity(intent);
			// isBusy is cleared as soon as startActivity returns, not when the picker closes.
			edit.isBusy = false;
		}
	}

	final CellRouteEdit edit;
}
