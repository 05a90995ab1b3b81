/*
 * Finishes the route detail view activity when the close button is clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 关闭按钮监听器。
 */
final class RouteDetailCloseListener implements View.OnClickListener {

	RouteDetailCloseListener(CellRouteDriveRouteDetailView parentView) {
		view = parentView;
	}

	@Override
	public final void onClick(View v) {
		view.finish();
	}

	final CellRouteDriveRouteDetailView view;
}
