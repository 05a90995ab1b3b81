/*
 * Opens CellRouteDriveRouteDetailView for a tapped row of the route detail list, passing the
 * activity's route type and the row position as extras.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表行点击监听器。
 */
final class RouteDetailItemClickListener implements AdapterView.OnItemClickListener {

	RouteDetailItemClickListener(CellRouteDriveRouteDetailInfo parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int location, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, CellRouteDriveRouteDetailView.class);
		intent.putExtra("rcType", activity.routeType);
		// The tapped row index travels as "position", so the detail view receives which row was
		// chosen.
		intent.putExtra("position", location);
		activity.startActivity(intent);
	}

	final CellRouteDriveRouteDetailInfo activity;
}
