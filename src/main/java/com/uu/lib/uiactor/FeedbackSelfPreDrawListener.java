package com.uu.lib.uiactor;

import android.view.ViewTreeObserver;

final class FeedbackSelfPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    FeedbackSelfPreDrawListener(FeedbackItemVoiceSelf item) {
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

    final FeedbackItemVoiceSelf owner;
}
