package com.uu.uueeye.uicell.user;

import android.view.View;

final class BindPhoneTipListener implements View.OnClickListener {
    BindPhoneTipListener(BindPhoneTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed before calling exitToSource, so the dialog is closed first.
        this.dialog.dismiss();
        CellUserBindPhone.exitToSource(this.dialog.phone);
    }

    final BindPhoneTipDialog dialog;
}
