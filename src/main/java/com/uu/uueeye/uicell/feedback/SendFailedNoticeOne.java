/*
 * UI-thread notice for a thumbnail that decodes to null or to a recycled bitmap; it shows a
 * failure toast and closes the wait dialog.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

final class SendFailedNoticeOne implements Runnable {
	private final SendPictureTask task;

	SendFailedNoticeOne(SendPictureTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		CellFeedback.showToast("发送失败，请重新发送!");
		UIActivity.closeDialog();
	}
}
