/*
 * Runs on the UI thread after a comment has been sent. It closes the wait dialog, and on server
 * success marks the record as evaluated in the local repository. Only when both steps succeed does
 * it dismiss the rating dialog, show a success toast and reload the message list; any failure
 * shows a failure toast.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.uicell.base.UIActivity;

final class CommentResultRunnable implements Runnable {
	final CommentSubmitTask task;
	final boolean success;

	CommentResultRunnable(CommentSubmitTask task, boolean success) {
		this.task = task;
		this.success = success;
	}

	@Override
	public final void run() {
		UIActivity.closeDialog();
		if (this.success) {
			boolean updated = PttMessageRepository.getInstance().markEvaluated(
					this.task.owner.dialog.userInfo.getUid());
			if (updated) {
				this.task.owner.dialog.dismiss();
				UIActivity.showToast("评价成功");
				this.task.owner.dialog.owner.loadRecords();
			} else {
				UIActivity.showToast("评价失败");
			}
		} else {
			UIActivity.showToast("评价失败");
		}
	}
}
