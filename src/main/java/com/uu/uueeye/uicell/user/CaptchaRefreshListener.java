/*
 * Tapping the captcha image reloads it with loadCaptcha(false), which, unlike the first silent
 * load, shows a progress dialog.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class CaptchaRefreshListener implements View.OnClickListener {
    final CaptchaDialog dialog;
    
    CaptchaRefreshListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.loadCaptcha(false);
    }
}
