/*
 * Requests account creation for the entered phone number through LoginManager, then posts the
 * returned Profile, which may be null, to BindPhoneResultTask on the UI thread.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Profile;

final class BindPhoneFetchTask implements Runnable {
    final CellUserBindPhone phone;

    BindPhoneFetchTask(CellUserBindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void run() {
        LoginManager.getInstance();
        Profile result = LoginManager.createAccount(phone.phoneNumber);
        phone.runOnUiThread(new BindPhoneResultTask(this, result));
    }
}
