/*
 * Closes the BindPhoneConfirmDialog it was created with and does nothing else.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

/**
 * 关闭对话框
 */
final class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(BindPhoneConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    final BindPhoneConfirmDialog dialog;
}
