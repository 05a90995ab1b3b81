/*
 * Click handler for a failed photo load that hands the retry to the static
 * CellPlaceUpdateRecoveryInfo.retryPhotoLoad for the same activity.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 加载失败点击
 * 
 * 
 */
final class RetryClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    RetryClickListener(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CellPlaceUpdateRecoveryInfo.retryPhotoLoad(activity);
    }
    
}
