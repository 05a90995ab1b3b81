package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationSync;
import com.uu.engine.user.evaluation.SyncResult;

final class LoadMessagesTask implements Runnable {
    final CellPTTMessages messages;

    LoadMessagesTask(CellPTTMessages messages) {
        this.messages = messages;
    }

    /**
     * Fetches new messages in the background and hands the result to
     * the UI thread.
     */
    @Override
    public final void run() {
        // sync runs on this worker thread. Its result, whatever it is, goes to
        // LoadMessagesResultTask on the UI thread.
        SyncResult result = EvaluationSync.getInstance().sync();
        messages.runOnUiThread(new LoadMessagesResultTask(this, result));
    }
}
