/*
 * Upload task for CellPlaceAdd: run builds the request through the activity and posts the
 * resulting CorrectionStatus to the UI thread as a SubmitResultTask, while onRejected clears the
 * submitting state and posts a DialogCloseTask instead.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.state.RejectableTask;

/**
 * 上传回调
 * 
 * 
 */
final class AddUploadCallback implements RejectableTask {
    
    final CellPlaceAdd activity;
    
    AddUploadCallback(CellPlaceAdd activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRejected() {
        CellPlaceAdd.resetSubmitting(activity);
        activity.runOnUiThread(new DialogCloseTask(this));
    }
    
    @Override
    public final void run() {
        CorrectionStatus result = activity.buildRequest();
        activity.runOnUiThread(new SubmitResultTask(this, result));
    }
    
}
