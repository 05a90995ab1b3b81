package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.UserStore;

final class ListUpdateTask implements Runnable {
    final CellFeedback feedback;
    final int received;
    
    ListUpdateTask(final CellFeedback feedback, final int received) {
    	this.feedback = feedback;
        this.received = received;
    }

    public final void run() {
        // Loading must come before the refresh so the new list is drawn. listReady is false during
        // the reload so updateMessageStatus waits for it.
        feedback.listReady = false;
        feedback.loadMessages(UserStore.getRecent(feedback.messages.size() + received));
        CellFeedback.refreshList(feedback, true);
        feedback.listReady = true;
    }
}
