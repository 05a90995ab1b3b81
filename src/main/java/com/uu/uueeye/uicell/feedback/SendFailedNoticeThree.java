package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * UI-thread notice posted when StoreFacade.saveLdPicture returns a null or empty path.
 */
final class SendFailedNoticeThree implements Runnable {
	private final SendPictureTask task;

	SendFailedNoticeThree(SendPictureTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		CellFeedback.showToast("发送失败，请重新发送!");
		UIActivity.closeDialog();
	}
}
