/*
 * Cancel button of the photo tip dialog: it dismisses the dialog first, then calls the callback's
 * onCancel, with no exception handling, unlike the confirm button.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 提示对话框取消监听器
 * 
 * 
 */
final class TipCancelClickListener implements View.OnClickListener {

    /**
     * 所属对象
     */
    final PhotoTipDialog dialog;
    
    /**
     * @param dialog 所属对象
     */
    TipCancelClickListener(PhotoTipDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        dialog.callback.onCancel();
    }

}
