/*
 * Click handler that finishes CellPlaceUpdateRecoveryInfo directly, without first closing the
 * input method as the add page's close handler does.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 关闭更新页面
 * 
 * 
 */
final class UpdateCloseClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    UpdateCloseClickListener(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
    
}
