package com.uu.uueeye.uicell.user;

import android.view.View;

final class CaptchaConfirmListener implements View.OnClickListener {
    final CaptchaDialog dialog;
    
    CaptchaConfirmListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        // inputText is captured before setAgreementVisible(register, true); the dialog stays open here.
        dialog.inputText = dialog.input.getText().toString();
        CellUserRegister.setAgreementVisible(dialog.register, true);
    }
}
