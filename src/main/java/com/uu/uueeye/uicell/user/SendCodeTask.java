package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Profile;

/**
 * Requests a code off the UI thread and posts the result back, even when it is null.
 */
final class SendCodeTask implements Runnable {
    final SendCodeClickListener task;

    SendCodeTask(SendCodeClickListener sendCodeClickListener) {
	task = sendCodeClickListener;
    }

    @Override
    public final void run() {
	LoginManager.getInstance();
	Profile profile = LoginManager.sendVerifyCode(
		task.activity.phone);
	task.activity.runOnUiThread(new SendCodeResultRunnable(this,
		profile));
    }
}
