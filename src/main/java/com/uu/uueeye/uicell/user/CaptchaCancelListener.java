/*
 * Cancel button of CaptchaDialog; dismissing goes through CaptchaDialog.dismiss, which also
 * recycles the captcha bitmap.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class CaptchaCancelListener implements View.OnClickListener {
    final CaptchaDialog dialog;
    
    CaptchaCancelListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
