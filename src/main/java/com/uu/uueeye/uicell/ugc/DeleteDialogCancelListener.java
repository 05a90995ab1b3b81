/*
 * Cancel button of the delete-confirmation dialog. It only dismisses the dialog, leaving the
 * record and the history list unchanged.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 删除地点纠错窗口点击事件
 *
 */
final class DeleteDialogCancelListener implements View.OnClickListener {
    
    final DeleteHandledConfirmDialog dialog;
    
    DeleteDialogCancelListener(DeleteHandledConfirmDialog deleteHandledConfirmDialog) {
        dialog = deleteHandledConfirmDialog;
    }
    
    /**
     * 隐藏对话框
     */
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
