/*
 * Handles the accept button of the recommendation dialog. It turns the market URI strings held by
 * RecommendManager into Uri objects and asks LaunchChecker whether any listed market can handle
 * them. It then either opens the market chooser or schedules a delayed toast carrying the
 * recommendation URL.
 */
package com.uu.engine.recommend;

import android.net.Uri;
import android.view.View;

final class AcceptClickListener implements android.view.View.OnClickListener {

    final RecommendDialog dialog;

    AcceptClickListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String uriString = dialog.owner.recommendInfo.getUrl();
        try {
            boolean flag = true;
            try {
                // Null entries stay null so resolvedUris keeps the same indices as marketPnames
                // and marketActions, which canLaunch reads side by side.
                for (int i = 0; i < RecommendManager.marketUris.size(); i++) {
                    if (RecommendManager.marketUris.get(i) == null) {
                        RecommendManager.resolvedUris.add(null);
                    } else {
                        RecommendManager.resolvedUris.add(Uri.parse((String) RecommendManager.marketUris.get(i)));
                    }
                }

                LaunchChecker lc = new LaunchChecker();
                // True as soon as one entry is either an installed package (null URI) or has an
                // activity resolving its intent.
                flag = lc.canLaunch(RecommendManager.marketPnames, RecommendManager.resolvedUris, RecommendManager.marketActions);
                if (!flag) {
                    dialog.owner.scheduleTip(uriString);
                } else {
                    RecommendManager.showRecommendDialog();
                }
            } catch (Exception e) {
                // Any failure here, such as a URI list shorter than the package list, falls back
                // to the same delayed tip.
                dialog.owner.scheduleTip(uriString);
            }
        } finally {
            // In finally so the dialog closes and the static reference is cleared whatever the
            // outcome.
            dialog.dismiss();
            dialog.owner.recommendDialog = null;
        }
    }
}
