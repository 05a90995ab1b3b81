/*
 * Background task that sends a rating for the dialog's message, using its uid, the rating
 * truncated to int (3.5 becomes 3) and the typed text. The result is posted to the UI thread
 * through CommentResultRunnable.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationSync;

final class CommentSubmitTask implements Runnable {
	final SubmitClickListener owner;
	final String content;

	CommentSubmitTask(SubmitClickListener owner, String content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public final void run() {
		boolean result = EvaluationSync.getInstance().gradeComment(
				this.owner.dialog.userInfo.getUid(),
				(int) this.owner.dialog.rating, this.content);
		this.owner.dialog.owner.runOnUiThread(new CommentResultRunnable(this,
				result));
	}
}
