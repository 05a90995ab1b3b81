/*
 * Replaces any open MapSettingsDialog with a new one on each click, holding the guide activity's
 * lock; exceptions are printed and dropped.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.lib.uiactor.MapSettingsDialog;

/**
 * 引导进度按钮监听器。
 */
final class RouteGuideProgressListener implements View.OnClickListener {

	RouteGuideProgressListener(CellRouteDriveRouteGuide parentActivity) {
		guide = parentActivity;
	}

	@Override
	public final void onClick(View v) {
		try {
			synchronized (guide) {
				if (null != guide.infoDialog) {
					guide.infoDialog.dismiss();
					// The field is nulled before the new dialog is built, so a failed constructor
					// leaves no dismissed dialog referenced.
					guide.infoDialog = null;
				}
				guide.infoDialog = new MapSettingsDialog(guide);
				guide.infoDialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final CellRouteDriveRouteGuide guide;
}
