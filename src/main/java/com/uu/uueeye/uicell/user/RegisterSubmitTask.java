/*
 * Submits account registration on a worker thread, using account, registerPassword and, when
 * loadingDialog exists, its captchaId and inputText. A loaded result is followed by a password
 * login. The response goes to RegisterSubmitResultRunnable, and any exception to
 * RegisterSubmitErrorRunnable.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Permissions;

final class RegisterSubmitTask implements Runnable
{
	/**
	 * Used by the result runnable to look up its toast strings.
	 */
	final Resources			resources;
	final CellUserRegister	activity;
	/**
	 * Read only by RegisterSubmitResultRunnable, to decide whether an unrecognised response
	 * reopens the loading dialog.
	 */
	final boolean			showProgress;

	RegisterSubmitTask(CellUserRegister cellUserRegister,
			Resources res, boolean progress)
	{
		activity = cellUserRegister;
		resources = res;
		showProgress = progress;
	}

	@Override
	public final void run()
	{
		try
		{
			// Without a loadingDialog both captcha values are sent as empty strings rather than
			// null.
			String captchaId = "";
			String captchaText = "";
			if (this.activity.loadingDialog != null) {
				captchaId = this.activity.loadingDialog.captchaId;
				captchaText = this.activity.loadingDialog.inputText;
			}
			LoginManager.getInstance();
			Permissions permissions = LoginManager
					.loginWithCredentials(this.activity.account,
							this.activity.registerPassword, captchaId, captchaText);
			// The new account is logged in: the bind screen it goes to binds the logged-in user's phone.
			if ((permissions != null) && permissions.isLoaded()) {
				// The result of this login is not inspected; the UI handler looks only at
				// permissions.
				LoginManager.getInstance().login(this.activity.account, null, this.activity.registerPassword);
			}

			activity.runOnUiThread(new RegisterSubmitResultRunnable(this, permissions));
		}
		catch (Exception e)
		{
			activity.runOnUiThread(new RegisterSubmitErrorRunnable(this));
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}
}
