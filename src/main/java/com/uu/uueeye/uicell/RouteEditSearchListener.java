/*
 * Posts a route calculation (message 2) with autoCalc set, but only when none is running and
 * checkInput accepts the current entries.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 搜索按钮监听器。
 */
final class RouteEditSearchListener implements View.OnClickListener {

	RouteEditSearchListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onClick(View v) {
		if (!edit.routeStarted) {
			if (edit.checkInput()) {
				edit.routeStarted = true;
				edit.autoCalc = true;
				edit.postMessage(2, 0);
			}
		}
	}

	final CellRouteEdit edit;
}
