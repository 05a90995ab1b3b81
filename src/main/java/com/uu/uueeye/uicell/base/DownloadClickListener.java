/*
 * Handles the download button of the unsupported-map dialog by opening a fixed download address
 * through DisplayUtil.openUrl; the dialog and button index are ignored.
 */
package com.uu.uueeye.uicell.base;

import android.content.DialogInterface;

import com.uu.uueeye.state.DisplayUtil;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	final UnsupportedMapDialogRunnable owner;

	DownloadClickListener(UnsupportedMapDialogRunnable dialogRunnable) {
		this.owner = dialogRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayUtil
				.openUrl("http://downloads.example/apps/navi_2.3.14.1.apk");

	}

}
