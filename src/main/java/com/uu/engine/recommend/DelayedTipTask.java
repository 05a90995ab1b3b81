/*
 * TimerTask that shows its message as a toast through UIActivity; RecommendManager.scheduleTip
 * wraps it to run once after two seconds.
 */
package com.uu.engine.recommend;

import com.uu.uueeye.uicell.base.UIActivity;

import java.util.TimerTask;

final class DelayedTipTask extends TimerTask {
    final RecommendManager owner;
    final String message;

    DelayedTipTask(RecommendManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        UIActivity.showToast(message);
    }
}
