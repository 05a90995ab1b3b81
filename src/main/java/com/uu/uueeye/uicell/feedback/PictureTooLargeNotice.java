/*
 * UI-thread notice for a picture still over the size limit after compression; it shows a failure
 * toast and closes the wait dialog.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

final class PictureTooLargeNotice implements Runnable {
	private final SendPictureTask task;

	PictureTooLargeNotice(SendPictureTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		CellFeedback.showToast("图片太大，发送失败，请重新发送!");
		UIActivity.closeDialog();
	}
}
