/*
 * Runs on the UI thread after a submit. If currentAudio's index is SUCCESS, it returns
 * tempPhotoPath to the caller with RESULT_OK and finishes. Otherwise it closes the dialog and
 * shows the photo_submit_failed string.
 */
package com.uu.uueeye.uicell.feedback;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.user.audio.MessageType;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class SendSuccessNotice implements Runnable {
	private final SendPictureTask task;
	SendSuccessNotice(SendPictureTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.sender.owner.currentAudio.index == MessageType.SUCCESS) {
			Intent intent = task.sender.owner.getIntent();
			intent.putExtra("tempPhotoPath", task.sender.owner.tempPhotoPath);
			task.sender.owner.setResult(Activity.RESULT_OK, intent);
			task.sender.owner.finish();
			UIActivity.closeDialog();
		} else {
			UIActivity.closeDialog();
			UIActivity.showToast(R.string.photo_submit_failed);
		}
	}

}
