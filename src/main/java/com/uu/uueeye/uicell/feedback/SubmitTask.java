/*
 * Runs off the UI thread: it reads the input text, sends it through FeedbackManager, clears
 * voiceSent, and then posts either a list refresh or a failure toast to the UI thread.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.audio.MessageType;

final class SubmitTask implements Runnable {
	final SubmitClickListener listener;

	SubmitTask(final SubmitClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// The text is read when the task runs, not passed in from the click, so the box's content
		// at that moment is what gets sent.
		String text = listener.feedback.inputEditText.getText().toString();
		// 如果发送成功，则刷新列表记录
		if (FeedbackManager.getInstance().submitText(text).index == MessageType.SUCCESS) {
			listener.feedback.voiceSent = false;
			listener.feedback.runOnUiThread(new RefreshAfterSubmitTask(this));
		} else {
			listener.feedback.voiceSent = false;
			listener.feedback.runOnUiThread(new SubmitFailedToastTask(this));
		}
	}
}
