/*
 * Runs register.proceedToBindingRequest on the thread started by UnbindClickListener; the field
 * named task holds that listener.
 */
package com.uu.uueeye.uicell.user;

final class UnbindTask implements Runnable {
    final UnbindClickListener task;

    UnbindTask(UnbindClickListener task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.dialog.register.proceedToBindingRequest();
    }
}
