/*
 * Handles the result of the code-based auto login on the UI thread. It closes the progress dialog,
 * then either finishes the login through CellUserRegister.finishLogin or shows a failure toast and
 * opens CellUserLogin.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.uu.engine.user.model.Contact;
import com.uu.uueeye.uicell.base.UIActivity;

final class AutoLoginResultRunnable implements Runnable {
    final AutoLoginTask task;
    final Contact response;

    AutoLoginResultRunnable(AutoLoginTask paramAutoLoginTask,
	    Contact paramContact) {
	task = paramAutoLoginTask;
	this.response = paramContact;
    }

    @Override
    public final void run() {
	UIActivity.closeDialog();
	if ((response != null) && (response.getMapItem() != null)) {
	    // Success needs both a successful status and a non-null contact; a successful status with
	    // no contact counts as a failure. On success the keyboard opened for passwordEdit is
	    // hidden first, and flag 2 equals InputMethodManager.HIDE_NOT_ALWAYS.
	    if ((response.getMapItem().isSuccess())
		    && (response.getContact() != null)) {
		((InputMethodManager) task.activity
			.getSystemService("input_method"))
			.hideSoftInputFromWindow(
				task.activity.passwordEdit.getWindowToken(), 2);
		UIActivity.showToast("登录成功");
		CellUserRegister.finishLogin(task.activity);
	    } else {
		UIActivity.showToast("登录失败");
		Intent localIntent = new Intent(task.activity, CellUserLogin.class);
		task.activity.startActivity(localIntent);
	    }
	} else {
	    // A null contact or null status map ends here, with the same toast and redirect as a
	    // rejected login.
	    UIActivity.showToast("登录失败");
	    Intent localIntent = new Intent(task.activity, CellUserLogin.class);
	    task.activity.startActivity(localIntent);
	}
    }
}
