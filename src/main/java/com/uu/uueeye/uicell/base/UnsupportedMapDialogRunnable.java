/*
 * Tells the user, in a dialog on the current activity, that hardware keeps maps from showing, and
 * offers a download of a usable version.
 */
package com.uu.uueeye.uicell.base;

import android.app.AlertDialog;

final class UnsupportedMapDialogRunnable implements Runnable {

	final CellViewBase cellBase;

	UnsupportedMapDialogRunnable(CellViewBase cellViewBase) {
		this.cellBase = cellViewBase;
	}

	@Override
	public final void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				UIActivity.gCurrentActivity);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle("提示");
		dialog.setMessage("由于硬件原因，当前版本在您的设备上无法显示地图，请下载您的设备可用的版本.");
		// Back cannot close the dialog; only the download button does.
		dialog.setCancelable(false);
		dialog.setPositiveButton("立即下载", new DownloadClickListener(this));
		dialog.show();
	}
}
