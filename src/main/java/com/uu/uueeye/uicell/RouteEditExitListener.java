/*
 * Leaves the route edit screen for the map screen recorded in MapState; the click does nothing
 * when MapState holds no map class.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * 返回按钮监听器。
 */
final class RouteEditExitListener implements View.OnClickListener {

	RouteEditExitListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onClick(View v) {
		Class<?> mapClass = MapState.getMapClass();
		if (null != mapClass) {
			CellRouteEdit.ExitToActivity(mapClass);
		}
	}

	final CellRouteEdit edit;
}
