package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationSync;

final class DeleteMessageTask implements Runnable {
    final DeleteConfirmClickListener owner;

    DeleteMessageTask(DeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    /**
     * Asks the backend to delete a single message and forwards the result
     * back to the UI thread.
     */
    @Override
    public final void run() {
    	// Only the server delete runs here. The uid is read from the item of the dialog that
    	// started the task.
    	boolean deleted = EvaluationSync.getInstance().isMessageMissing(owner.dialog.item.getUid());
    	owner.dialog.messages.runOnUiThread(new DeleteResultTask(this, deleted));
    }
}
