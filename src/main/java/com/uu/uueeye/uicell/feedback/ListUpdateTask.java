package com.uu.uueeye.uicell.feedback;

import java.util.List;

final class ListUpdateTask implements Runnable {
    final CellFeedback feedback;
    final List list;
    
    ListUpdateTask(final CellFeedback feedback, final List list) {
    	this.feedback = feedback;
        this.list = list;
    }

    public final void run() {
        // Loading must come before the refresh so the new list is drawn.
        feedback.loadMessages(list);
        CellFeedback.refreshList(feedback, true);
    }
}
