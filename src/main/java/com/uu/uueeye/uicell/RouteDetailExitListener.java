/*
 * Returns to the map screen by looking up the map class held in MapState and exiting to it; the
 * click does nothing when none is recorded.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * 返回地图按钮监听器。
 */
final class RouteDetailExitListener implements View.OnClickListener {

	RouteDetailExitListener(CellRouteDriveRouteDetailInfo parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View v) {
		Class<?> mapClass = MapState.getMapClass();
		if (null != mapClass) {
			CellRouteDriveRouteDetailInfo.ExitToActivity(mapClass);
		}
	}

	final CellRouteDriveRouteDetailInfo activity;
}
