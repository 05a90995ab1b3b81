/*
 * Timer task that, when it fires, clears FULayout.active, cancels the idle timer captured at
 * construction and posts message 1542 through UIActivity.
 */
package com.uu.lib.uiactor;

import com.uu.uueeye.uicell.base.UIActivity;

import java.util.Timer;
import java.util.TimerTask;

final class FULayoutTimerTask extends TimerTask {
    FULayoutTimerTask(FULayout fuLayout) {
        layout = fuLayout;
        timer = fuLayout.idleTimer;
    }

    @Override
    public final void run() {
        FULayout.active = false;
        timer.cancel();
        UIActivity.UIPostMe(1542);
    }

    final FULayout layout;
    final Timer timer;
}
