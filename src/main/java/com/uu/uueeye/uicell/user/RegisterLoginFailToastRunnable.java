/*
 * Posted by RegisterLoginTask when sendTokenRequest returns null; it closes the dialog and shows a
 * toast with a string looked up by numeric resource id from the activity.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class RegisterLoginFailToastRunnable implements Runnable
{
	final RegisterLoginTask	task;

	RegisterLoginFailToastRunnable(RegisterLoginTask paramRegisterLoginTask)
	{
		task = paramRegisterLoginTask;
	}

	@Override
	public final void run()
	{
		CellUserRegister.closeDialog();
		UIActivity.showToast(task.activity.getString(2131362257));
	}
}
