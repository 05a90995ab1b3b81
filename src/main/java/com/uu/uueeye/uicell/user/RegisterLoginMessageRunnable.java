/*
 * Handles a loaded tag from RegisterLoginTask by storing its tag text in activity.loginTag and
 * opening BoundPhoneDialog, unless the tag is null, empty or "-1".
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Tag;

final class RegisterLoginMessageRunnable implements Runnable {
    final RegisterLoginTask task;
    final Tag response;

    RegisterLoginMessageRunnable(RegisterLoginTask paramRegisterLoginTask,
	    Tag paramTag) {
	task = paramRegisterLoginTask;
	this.response = paramTag;
    }

    @Override
    public final void run() {
	CellUserRegister.closeDialog();
	// loginTag is assigned even when no dialog follows, so a "-1" still replaces any earlier
	// value.
	task.activity.loginTag = response.getTag();
	if ((task.activity.loginTag != null)
		&& (!"".equals(task.activity.loginTag))
		&& (!task.activity.loginTag.equals("-1"))) {
	    new BoundPhoneDialog(task.activity, task.activity).show();
	}
    }
}
