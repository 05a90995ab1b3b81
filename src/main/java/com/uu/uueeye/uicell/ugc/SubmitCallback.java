/*
 * Submit task for CellPlaceUpdateRecoveryInfo: run saves through the activity and posts the
 * boolean outcome to the UI thread as a SubmitResultRunnable, while onRejected clears the
 * submitting state and posts a DismissDialogRunnable2 to close the dialog.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.uueeye.state.RejectableTask;

/**
 * 更新回调
 * 
 * 
 */
final class SubmitCallback implements RejectableTask {
    
    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    SubmitCallback(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        boolean result = activity.saveInfo();
        activity.runOnUiThread(new SubmitResultRunnable(this, result));
    }
    
    @Override
    public final void onRejected() {
        CellPlaceUpdateRecoveryInfo.resetSubmitting(activity);
        activity.runOnUiThread(new DismissDialogRunnable2(this));
    }
    
}
