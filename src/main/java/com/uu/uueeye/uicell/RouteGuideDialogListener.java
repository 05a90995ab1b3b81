/*
 * Builds and shows a new RouteGuideConfirmDialog on every click, with the guide activity as both
 * owner and context.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 结束导航对话框监听器。
 */
final class RouteGuideDialogListener implements View.OnClickListener {

	RouteGuideDialogListener(CellRouteDriveRouteGuide parentActivity) {
		guide = parentActivity;
	}

	@Override
	public final void onClick(View v) {
		RouteGuideConfirmDialog diag = new RouteGuideConfirmDialog(guide, guide);
		diag.show();
	}

	final CellRouteDriveRouteGuide guide;
}
