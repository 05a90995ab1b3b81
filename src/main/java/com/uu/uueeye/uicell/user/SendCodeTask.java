package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Profile;

/**
 * Requests a code off the UI thread and posts the result back, even when it is null.
 */
final class SendCodeTask implements Runnable {
    final SendCodeClickListener task;

    SendCodeTask(SendCodeClickListener paramSendCodeClickListener) {
	task = paramSendCodeClickListener;
    }

    @Override
    public final void run() {
	LoginManager.getInstance();
	Profile localProfile = LoginManager.sendVerifyCode(
		task.activity.phone);
	task.activity.runOnUiThread(new SendCodeResultRunnable(this,
		localProfile));
    }
}
