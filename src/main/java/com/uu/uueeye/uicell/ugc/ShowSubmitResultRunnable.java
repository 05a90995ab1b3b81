/*
 * UI-thread half of a submit. It closes the loading dialog, then shows PlaceErrorConfirmDialog for
 * codes 0 and 1. For any other code, it shows a failure toast and leaves the screen. Finally it
 * clears submitting so a new submit can start.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 提交完POI数据用显示数据
 *
 */
final class ShowSubmitResultRunnable implements Runnable {
    final PlaceSubmitCallback callback;
    final CorrectionStatus result;
    ShowSubmitResultRunnable(PlaceSubmitCallback placeSubmitCallback, CorrectionStatus correctionStatus) {
        callback = placeSubmitCallback;
        result = correctionStatus;
    }
    
    @Override
    public final void run() {
        UIActivity.closeDialog();
        
        // 判断结果
        if (result.code == 0 || result.code == 1) {
            // The dialog is cached on the owner and created only when absent. The isShowing check
            // keeps it from being shown twice.
            if (callback.owner.dialogHelper == null) {
                callback.owner.dialogHelper = new PlaceErrorConfirmDialog(callback.owner, callback.owner, result);
            }
            if (!callback.owner.dialogHelper.isShowing()) {
                callback.owner.dialogHelper.show();
            }
        } else {
            // Failure path: for example, code 2 shows the toast, then returns to an open POI
            // detail screen or finishes the report activity.
            UIActivity.showToast("数据提交失败，请稍后再试。");
            if (UIActivity.IsActivityOpened(CellPoiDetail.class))
                UIActivity.ExitToActivity(CellPoiDetail.class);
            else
                callback.owner.finish();
        }
        // 解除阻塞
        callback.owner.submitting = false;
    }
}
