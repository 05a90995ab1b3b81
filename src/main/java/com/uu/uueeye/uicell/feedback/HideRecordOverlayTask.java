/*
 * Hides the recording overlay and re-enables the talk button, unpressed, on the screen reached
 * through the given delayed-run thread.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class HideRecordOverlayTask implements Runnable {
	private final DelayedRunThread thread;

	HideRecordOverlayTask(DelayedRunThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.feedback.recordOverlay.setVisibility(View.GONE);
		thread.feedback.talkButton.setEnabled(true);
		thread.feedback.talkButton.setPressed(false);
	}
}
