package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * UI-thread notice posted when decoding or compressing the thumbnail throws, or compressing gives
 * no data.
 */
final class SendFailedNoticeTwo implements Runnable {
	private final SendPictureTask task;

	SendFailedNoticeTwo(SendPictureTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		CellFeedback.showToast("发送失败，请重新发送!");
		UIActivity.closeDialog();
	}
}
