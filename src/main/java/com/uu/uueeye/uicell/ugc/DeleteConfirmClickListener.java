/*
 * OK button of the delete-confirmation dialog. It hands a DeleteRecordRunnable to the history
 * activity's runOnUiThread. Because clicks already arrive on the UI thread, the deletion and list
 * reload run at once, inside this click.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 删除本地存储的地点纠错数据
 *
 */
final class DeleteConfirmClickListener implements View.OnClickListener {
    
    final DeleteHandledConfirmDialog dialog;

    DeleteConfirmClickListener(DeleteHandledConfirmDialog deleteHandledConfirmDialog) {
        dialog = deleteHandledConfirmDialog;
    }
    
    /**
     * 触发事件，调用线程删除本地存储的地点纠错数据
     */
    @Override
    public final void onClick(View v) {
        // 调用线程
        dialog.owner.runOnUiThread(new DeleteRecordRunnable(this));
    }
}
