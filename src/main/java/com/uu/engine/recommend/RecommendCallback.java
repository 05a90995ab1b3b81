/*
 * Runs on the UI thread after MarketRecommender.loadMarketApps: closes the current UIActivity
 * dialog, then opens the market chooser if any market package was loaded, otherwise shows the
 * error toast.
 */
package com.uu.engine.recommend;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class RecommendCallback implements Runnable {

    final MarketRecommender checker;

    RecommendCallback(MarketRecommender checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
        if (checker.found) {
            MarketRecommender.launchMarketApps();
        } else {
            UIActivity.showToast(R.string.s11_error_msg19);
        }
    }
}
