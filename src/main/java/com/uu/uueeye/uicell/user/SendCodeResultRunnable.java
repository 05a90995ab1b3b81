/*
 * Handles the send-code response on the UI thread. For a loaded profile with a non-null avatar
 * URL, it enables and clears the code field, puts that value in its hint, focuses it and starts
 * the countdown.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Profile;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class SendCodeResultRunnable implements Runnable {
    final SendCodeTask task;
    final Profile response;

    SendCodeResultRunnable(SendCodeTask sendCodeTask, Profile profile) {
	task = sendCodeTask;
	this.response = profile;
    }

    @Override
    public final void run() {
	UIActivity.closeDialog();
	if ((response != null) && (response.isLoaded())) {
	    task.listener.activity.referrer = response.getAvatarUrl();
	    // A loaded profile whose value is null gets no toast; only the dialog closes.
	    if (task.listener.activity.referrer != null) {
		UIActivity.showToast("验证码发送成功");
		task.listener.activity.codeEdit.setEnabled(true);
		task.listener.activity.codeEdit.setText("");
		task.listener.activity.codeEdit.setHint(task.listener.activity
			.getResources().getString(R.string.code_sent_to_hint)
			+ task.listener.activity.referrer);
		task.listener.activity.codeEdit.setFocusable(true);
		task.listener.activity.codeEdit.requestFocus();
		CellUserRegister.startCountdown(task.listener.activity);
	    }
	} else if (response != null && response.isPremium()) {
	    UIActivity.showToast("请求次数超限");
	} else {
	    UIActivity.showToast("获取验证码失败");
	}
    }
}
