/*
 * UI-thread task, posted by SubmitCallback.onRejected, that closes the dialog through the static
 * UIActivity.closeDialog.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 关闭等待加载对话框
 * 
 * 
 */
final class DismissDialogRunnable2 implements Runnable {
    
    final SubmitCallback submitCallback;
    
    DismissDialogRunnable2(SubmitCallback upCallback) {
        this.submitCallback = upCallback;
    }
    
    @Override
    public final void run() {
        UIActivity.closeDialog();
    }
    
}
