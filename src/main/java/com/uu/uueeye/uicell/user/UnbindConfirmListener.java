/*
 * Confirm button of UnbindConfirmDialog.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class UnbindConfirmListener implements View.OnClickListener {
    final UnbindConfirmDialog dialog;
    
    UnbindConfirmListener(UnbindConfirmDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
    	//解绑操作
        dialog.dismiss();
        // The dialog is dismissed first, so the non-cancelable dialog is gone before the unbind
        // request for dialog.phone begins.
        CellUserUnbindPhone.requestUnbind(dialog.phone);
    }
}
