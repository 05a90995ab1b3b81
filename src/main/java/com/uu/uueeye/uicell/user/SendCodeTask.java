/*
 * Worker-thread step of sending a verification code. It requests a code for activity.phone and
 * posts the resulting profile, even when null, to SendCodeResultRunnable.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Profile;

final class SendCodeTask implements Runnable {
    final SendCodeClickListener listener;

    SendCodeTask(SendCodeClickListener sendCodeClickListener) {
	listener = sendCodeClickListener;
    }

    @Override
    public final void run() {
	LoginManager.getInstance();
	Profile profile = LoginManager.sendVerifyCode(
		listener.activity.phone);
	listener.activity.runOnUiThread(new SendCodeResultRunnable(this,
		profile));
    }
}
