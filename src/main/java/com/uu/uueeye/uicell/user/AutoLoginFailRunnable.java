/*
 * Runs on the UI thread after the code-based auto login throws: it shows a login-failure toast and
 * opens the CellUserLogin screen from the register activity.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

final class AutoLoginFailRunnable implements Runnable {
    final AutoLoginTask task;

    AutoLoginFailRunnable(AutoLoginTask paramAutoLoginTask) {
	task = paramAutoLoginTask;
    }

    @Override
    public final void run() {
	UIActivity.showToast("登录失败");
	Intent localIntent = new Intent(task.activity, CellUserLogin.class);
	task.activity.startActivity(localIntent);
    }
}
