package com.uu.uueeye.uicell.user;

import android.view.View;

final class BindPhoneTipListener implements View.OnClickListener {
    BindPhoneTipListener(BindPhoneTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed before calling access$4300, so the dialog is closed first.
        this.dialog.dismiss();
        CellUserBindPhone.access$4300(this.dialog.phone);
    }

    final BindPhoneTipDialog dialog;
}
