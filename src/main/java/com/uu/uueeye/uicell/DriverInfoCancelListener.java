package com.uu.uueeye.uicell;

import android.content.DialogInterface;

/**
 * Giving up the wait for the driver's details leaves the page.
 */
final class DriverInfoCancelListener implements DialogInterface.OnCancelListener {
	final CellDesignatedDriverDetailInfo info;

	DriverInfoCancelListener(CellDesignatedDriverDetailInfo info) {
		this.info = info;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		info.finish();
	}
}
