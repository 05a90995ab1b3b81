/*
 * Posted to the UI thread by the timer thread once its delay ends, and dismisses the paste popup
 * through the owning feedback activity.
 */
package com.uu.uueeye.uicell.feedback;

final class HidePastePopupTask implements Runnable {

    final PastePopupTimerThread thread;
    
    HidePastePopupTask(final PastePopupTimerThread thread) {
        this.thread = thread;
    }
    
    public final void run() {
        thread.parent.feedback.dismissPopup();
    }
}
