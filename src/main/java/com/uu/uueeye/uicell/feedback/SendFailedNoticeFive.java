/*
 * UI-thread notice posted by SendPictureTask when photo is null after the size check; it shows a
 * failure toast and closes the wait dialog.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

final class SendFailedNoticeFive implements Runnable {
	private final SendPictureTask task;

	SendFailedNoticeFive(SendPictureTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		CellFeedback.showToast("发送失败，请重新发送!");
		UIActivity.closeDialog();
	}
}
