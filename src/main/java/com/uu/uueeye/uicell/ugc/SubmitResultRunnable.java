/*
 * UI-thread end of an update submit: it closes the dialog, reports the outcome by toast, finishes
 * the page in both cases and clears the submitting state last.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 更新结果
 * 
 * 
 */
final class SubmitResultRunnable implements Runnable {
    
    /**
     * 结果
     */
    final boolean result;
    
    /**
     * 回调
     */
    final SubmitCallback submitCallback;
    
    /**
     * @param upCallback 回调
     * @param result 结果
     */
    SubmitResultRunnable(SubmitCallback upCallback, boolean result) {
        this.submitCallback = upCallback;
        this.result = result;
    }
    
    @Override
    public final void run() {
        UIActivity.closeDialog();
        // Only success sets RESULT_OK, with the record's infoId added to the activity's own
        // intent; on failure no result is set.
        if (result) {
            Intent intent = submitCallback.activity.getIntent();
            intent.putExtra("infoId", submitCallback.activity.poiInfo.getInfoId());
            submitCallback.activity.setResult(Activity.RESULT_OK, intent);
            UIActivity.showToast("提交成功！");
            submitCallback.activity.finish();
        } else {
            UIActivity.showToast("提交失败，请稍后再试。");
            submitCallback.activity.finish();
        }
        // This runs after finish in both branches; finish does not end the current method, so the
        // state is still reset.
        CellPlaceUpdateRecoveryInfo.resetSubmitting(submitCallback.activity);
    }
    
}
