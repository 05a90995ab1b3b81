package com.uu.uueeye.uicell.user;

import android.content.res.Resources;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Permissions;

/**
 * Submits account and password off the UI thread. showProgress only decides whether the
 * generic-failure path reopens the loading dialog.
 */
final class RegisterSubmitTask implements Runnable
{
	final Resources			resources;
	final CellUserRegister	activity;
	final boolean			showProgress;

	RegisterSubmitTask(CellUserRegister paramUserRegister,
			Resources paramResources, boolean paramBoolean)
	{
		activity = paramUserRegister;
		resources = paramResources;
		showProgress = paramBoolean;
	}

	@Override
	public final void run()
	{
		try
		{
			// Without a loading dialog, the ticket and secret are sent as empty strings.
			String str1 = "";
			String str2 = "";
			if (this.activity.loadingDialog != null) {
				str1 = this.activity.loadingDialog.captchaId;
				str2 = this.activity.loadingDialog.inputText;
			}
			LoginManager.getInstance();
			Permissions localPermissions = LoginManager
					.loginWithCredentials(this.activity.account,
							this.activity.registerPassword, str1, str2);
			// The new account is logged in: the bind screen it goes to binds the logged-in user's phone.
			if ((localPermissions != null) && localPermissions.isLoaded()) {
				LoginManager.getInstance().login(this.activity.account, null, this.activity.registerPassword);
			}

			activity.runOnUiThread(new RegisterSubmitResultRunnable(this, localPermissions));
		}
		catch (Exception localException)
		{
			// Exceptions post the error runnable, which closes the dialog on this path too.
			activity.runOnUiThread(new RegisterSubmitErrorRunnable(this));
			localException.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(localException);
		}
	}
}
