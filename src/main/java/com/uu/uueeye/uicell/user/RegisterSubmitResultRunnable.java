/*
 * Applies RegisterSubmitTask's registration response on the UI thread, acting on the first flag
 * set in the order loaded, canRead, canWrite, canDelete. Every path, null included, ends by
 * clearing activity.registering.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Permissions;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class RegisterSubmitResultRunnable implements Runnable
{
	final RegisterSubmitTask	task;
	final Permissions			response;

	RegisterSubmitResultRunnable(RegisterSubmitTask registerSubmitTask,
			Permissions permissions)
	{
		task = registerSubmitTask;
		response = permissions;
	}

	@Override
	public final void run()
	{
		CellUserRegister.closeDialog();
		if (response != null)
			if (response.isLoaded()) {
				// On success any showing loading dialog is dismissed and the captcha dialog
				// cleared before the bind-or-login step runs with true.
				if ((task.activity.loadingDialog != null)
						&& (task.activity.loadingDialog.isShowing()))
					task.activity.loadingDialog.dismiss();
				CellUserRegister.clearCaptchaDialog(task.activity);
				UIActivity.showToast(task.resources
						.getString(R.string.register_success));
				CellUserRegister.openBindPhoneOrLogin(task.activity, true);
			} else if (response.isCanRead()) {
				task.activity.showLoadingDialog();
			} else if (response.isCanWrite()) {
				task.activity.showLoadingDialog();
				UIActivity.showToast(task.resources
						.getString(R.string.captcha_wrong));
			} else if (response.isCanDelete()) {
				UIActivity.showToast("账号已经存在");
			} else {
				// The task's showProgress flag decides whether the loading dialog reopens for an
				// unrecognised response.
				if (task.showProgress)
					task.activity.showLoadingDialog();
				UIActivity.showToast(task.resources.getString(R.string.network_error));
			}
		else {
			UIActivity.showToast(task.resources.getString(R.string.network_error));
		}
		task.activity.registering = false;
	}
}
