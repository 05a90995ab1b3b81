/*
 * Redraws the feedback list with refreshList(feedback, false) when run, and does nothing else.
 */
package com.uu.uueeye.uicell.feedback;

final class HideProgressTask implements Runnable {
    final CellFeedback feedback;
    
    HideProgressTask(final CellFeedback feedback) {
        this.feedback = feedback;
    }
    public final void run() {
        CellFeedback.refreshList(feedback, false);
    }
}
