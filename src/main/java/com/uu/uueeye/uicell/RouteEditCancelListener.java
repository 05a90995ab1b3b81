/*
 * When the dialog it listens to is cancelled, selects the edit screen's calcResult route again and
 * clears routeStarted so a new calculation may begin.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.alert.RouteFacade;

/**
 * 对话框取消监听器。
 */
final class RouteEditCancelListener implements DialogInterface.OnCancelListener {

	RouteEditCancelListener(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		RouteFacade.selectRoute(edit.calcResult);
		edit.routeStarted = false;
	}

	final CellRouteEdit edit;
}
