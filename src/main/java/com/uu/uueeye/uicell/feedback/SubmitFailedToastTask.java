/*
 * Shows the submit-failed toast on the UI thread; run does not read the stored SubmitTask.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class SubmitFailedToastTask implements Runnable {

	final SubmitTask task;

	SubmitFailedToastTask(final SubmitTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		UIActivity.showToast(R.string.feedback_submit_failed);
	}
}
