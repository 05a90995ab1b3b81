/*
 * Waits three seconds, then posts HidePastePopupTask to the UI thread. If the thread is
 * interrupted during the sleep, it prints the stack trace and posts nothing.
 */
package com.uu.uueeye.uicell.feedback;

final class PastePopupTimerThread extends Thread {
    final PasteLongClickListener parent;
    
    PastePopupTimerThread(final PasteLongClickListener parent) {
        this.parent = parent;
    }
    
    public final void run() {
        try {
            sleep(3000);
            parent.feedback.runOnUiThread(new HidePastePopupTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
