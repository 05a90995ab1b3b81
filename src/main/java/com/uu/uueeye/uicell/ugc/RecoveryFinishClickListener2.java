/*
 * Click handler that only finishes CellPlaceRecoveryRslt; no result is set here, so the caller
 * receives whatever result the activity set earlier.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 找回完成点击
 * 
 * 
 */
final class RecoveryFinishClickListener2 implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceRecoveryRslt activity;
    
    /**
     * @param activity 所属Activity
     */
    RecoveryFinishClickListener2(CellPlaceRecoveryRslt activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
    
}
