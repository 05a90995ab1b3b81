/*
 * Opens CellRouteDriveRouteDetailView in map mode: the intent carries isShowMap true and the
 * activity's route type, but no position extra, unlike a list row tap.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 查看路线按钮监听器。
 */
final class RouteDetailShowMapListener implements View.OnClickListener {

	RouteDetailShowMapListener(CellRouteDriveRouteDetailInfo routeActivity) {
		activity = routeActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, CellRouteDriveRouteDetailView.class);
		intent.putExtra("isShowMap", true);
		intent.putExtra("rcType", activity.routeType);
		activity.startActivity(intent);
	}

	final CellRouteDriveRouteDetailInfo activity;
}
