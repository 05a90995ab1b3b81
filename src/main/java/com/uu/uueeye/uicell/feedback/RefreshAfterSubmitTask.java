/*
 * Runs on the UI thread after a successful submit: it reloads one more message than the list held,
 * redraws the list, and clears the input box.
 */
package com.uu.uueeye.uicell.feedback;

import java.util.List;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.UserStore;

final class RefreshAfterSubmitTask implements Runnable {

	final SubmitTask task;

	RefreshAfterSubmitTask(final SubmitTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// listReady stays false for the whole reload, as in ListUpdateTask.
		task.listener.feedback.listReady = false;
		List<ChatMessage> list = UserStore
				.getRecent(task.listener.feedback.messages.size() + 1);
		task.listener.feedback.loadMessages(list);
		CellFeedback.refreshList(task.listener.feedback, true);
		task.listener.feedback.inputEditText.setText("");
		task.listener.feedback.listReady = true;
	}
}
