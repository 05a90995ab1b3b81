/*
 * Runnable whose run does nothing.
 */
package com.uu.uueeye.uicell.user;

final class NoopRunnable2 implements Runnable {
    final CellUserUnbindPhone phone;

    NoopRunnable2(CellUserUnbindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void run() {}
}
