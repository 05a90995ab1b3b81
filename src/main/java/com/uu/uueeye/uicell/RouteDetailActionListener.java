/*
 * Advances the route detail view to its next step each time the action button is clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 详细动作按钮监听器。
 */
final class RouteDetailActionListener implements View.OnClickListener {

	RouteDetailActionListener(CellRouteDriveRouteDetailView parentView) {
		view = parentView;
	}

	@Override
	public final void onClick(View v) {
		view.moveToNextStep();
	}

	final CellRouteDriveRouteDetailView view;
}
