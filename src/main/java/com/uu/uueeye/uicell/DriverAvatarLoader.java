package com.uu.uueeye.uicell;

import android.graphics.Bitmap;

import com.uu.engine.user.designated.DesignatedDriverEngine;

/**
 * Runs twice: on its own thread it downloads the driver's photo, then on the main thread it puts
 * the photo in place.
 */
final class DriverAvatarLoader implements Runnable {
	final CellDesignatedDriverDetailInfo info;
	private Bitmap avatar;

	DriverAvatarLoader(CellDesignatedDriverDetailInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		if (avatar != null) {
			info.avatarView.setImageBitmap(avatar);
			return;
		}
		if (info.avatarPath == null || info.avatarPath.length() == 0) {
			return;
		}
		avatar = DesignatedDriverEngine.getInstance().loadAvatar(info.avatarPath);
		if (avatar != null) {
			info.runOnUiThread(this);
		}
	}
}
