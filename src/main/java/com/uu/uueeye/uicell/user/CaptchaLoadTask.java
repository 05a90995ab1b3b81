/*
 * Runs off the UI thread to request a new captcha image.
 */
package com.uu.uueeye.uicell.user;

import java.util.UUID;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Photo;

final class CaptchaLoadTask implements Runnable {
    final CaptchaDialog dialog;

    CaptchaLoadTask(CaptchaDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        // A random UUID with each Delimiters.dash replaced by Delimiters.empty becomes the id sent
        // with the "digit" request and kept on the dialog.
        dialog.captchaId = UUID.randomUUID().toString().replace(
        Delimiters.dash, Delimiters.empty);
        LoginManager.getInstance();
        Photo photo = LoginManager.checkSession("digit", dialog.captchaId);
        dialog.register.runOnUiThread(new CaptchaLoadResultTask(this, photo));
    }
}
