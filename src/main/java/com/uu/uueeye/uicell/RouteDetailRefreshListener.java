/*
 * Asks the route detail view to redraw its map when the refresh button is clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 刷新地图按钮监听器。
 */
final class RouteDetailRefreshListener implements View.OnClickListener {

	RouteDetailRefreshListener(CellRouteDriveRouteDetailView parentView) {
		view = parentView;
	}

	@Override
	public final void onClick(View v) {
		view.refreshMapView();
	}

	final CellRouteDriveRouteDetailView view;
}
