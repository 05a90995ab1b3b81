/*
 * Continue button handler for WifiWarningDialog. It dismisses the dialog, starts downloading the
 * dialog's selectedArea, then restarts the city page's status thread.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

import com.uu.engine.download.OfflineAreaManager;

final class WifiWarningContinueListener implements View.OnClickListener {
	final WifiWarningDialog dialog;

	WifiWarningContinueListener(WifiWarningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// selectedArea must already have been set through setSelectedArea before this button is
		// pressed.
		OfflineAreaManager.getInstance().startDownload(dialog.selectedArea);
		dialog.cityListActor.startStatusThread();
	}
}
