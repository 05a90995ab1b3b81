/*
 * Confirm button of the photo tip dialog: it dismisses the dialog, then calls onConfirm.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 提示对话框确认点击
 * 
 * 
 */
final class TipConfirmClickListener implements View.OnClickListener {

    /**
     * 所属对象
     */
    final PhotoTipDialog dialog;
    
    /**
     * @param dialog 所属对象
     */
    TipConfirmClickListener(PhotoTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // An exception from dismiss or onConfirm is printed and swallowed, so it never leaves the
        // click handler.
        try {
            dialog.dismiss();
            dialog.callback.onConfirm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
