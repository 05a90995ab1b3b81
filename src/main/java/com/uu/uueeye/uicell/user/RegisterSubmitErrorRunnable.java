package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Exception path of RegisterSubmitTask. It closes the dialog, shows the shared failure string and
 * clears registering, as the result path does.
 */
final class RegisterSubmitErrorRunnable implements Runnable
{
	final RegisterSubmitTask	task;

	RegisterSubmitErrorRunnable(RegisterSubmitTask registerSubmitTask)
	{
		task = registerSubmitTask;
	}

	@Override
	public final void run()
	{
		UIActivity.closeDialog();
		UIActivity.showToast(this.task.activity.getResources().getString(R.string.network_error));
		this.task.activity.registering = false;
	}
}
