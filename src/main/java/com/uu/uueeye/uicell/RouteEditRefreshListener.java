/*
 * Swaps the route's start and end points by calling edit.swapPoints on each click.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 交换坐标按钮监听器。
 */
final class RouteEditRefreshListener implements View.OnClickListener {

	RouteEditRefreshListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onClick(View v) {
		edit.swapPoints();
	}

	final CellRouteEdit edit;
}
