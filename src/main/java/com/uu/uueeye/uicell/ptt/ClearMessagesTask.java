package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationSync;

final class ClearMessagesTask implements Runnable {
    final ClearConfirmClickListener owner;

    ClearMessagesTask(ClearConfirmClickListener owner) {
        this.owner = owner;
    }

    /**
     * Clears all messages in the background and forwards the result
     * back to the UI thread.
     */
    @Override
    public final void run() {
        // The server-side clear runs here on a worker thread. Local deletion waits for its result
        // on the UI thread.
        boolean cleared = EvaluationSync.getInstance().hasMissingMessageId();
        owner.owner.messages.runOnUiThread(new ClearMessagesResultTask(this, cleared));
    }
}
