/*
 * Background submit task. run calls owner.buildReportRequest off the UI thread and then posts
 * ShowSubmitResultRunnable with the status. onRejected instead clears the submitting flag and
 * posts DismissDialogRunnable to close the loading dialog.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.state.RejectableTask;

/**
 * 地点纠错数据提交
 *
 */
final class PlaceSubmitCallback implements RejectableTask {
    final CellPlaceError owner;
    PlaceSubmitCallback(CellPlaceError cellPlaceError) {
        owner = cellPlaceError;
    }
    
    
    @Override
    public final void onRejected() {
        // 关闭Loading窗口
        owner.submitting = false;
        owner.runOnUiThread(new DismissDialogRunnable(this));
    }
    
    @Override
    public final void run() {
        // 后台任务——创建Poi纠错
        final CorrectionStatus status = owner.buildReportRequest();
        // 显示对应的错误消息，并关闭Loading窗口
        owner.runOnUiThread(new ShowSubmitResultRunnable(this, status));
    }
}
