/*
 * Finishes the route detail info activity when its close button is clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 关闭按钮监听器。
 */
final class RouteDetailFinishListener implements View.OnClickListener {

	RouteDetailFinishListener(CellRouteDriveRouteDetailInfo routeActivity) {
		activity = routeActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	final CellRouteDriveRouteDetailInfo activity;
}
