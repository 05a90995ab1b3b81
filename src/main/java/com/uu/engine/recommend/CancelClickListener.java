/*
 * Closes the recommendation dialog when its cancel button is pressed and clears RecommendManager's
 * static reference, so a later showDialog starts fresh.
 */
package com.uu.engine.recommend;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    
    final RecommendDialog dialog;
    
    CancelClickListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.owner.recommendDialog = null;
    }
}
