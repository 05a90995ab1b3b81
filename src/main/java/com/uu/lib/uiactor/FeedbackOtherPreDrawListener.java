package com.uu.lib.uiactor;

import android.view.ViewTreeObserver;

final class FeedbackOtherPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    FeedbackOtherPreDrawListener(FeedbackItemVoiceOther item) {
        owner = item;
    }

    /**
     * The listener stays until the item is bound again, so start is called before every draw
     * until then. Returning true lets each draw proceed.
     */
    @Override
    public final boolean onPreDraw() {
        owner.voiceAnimation.start();
        return true;
    }

    final FeedbackItemVoiceOther owner;
}
