/*
 * Click handler in AddEeyeDialog that writes the dialog actor's current eeye record as type 8. If
 * a uucode is set and the login state is not logged out, the stored record is updated and
 * EngineDispatcher updates the camera. Otherwise the record is deleted and the camera is removed.
 * On success a toast runnable is posted to the UI thread and an eeye sync starts; on failure a
 * different runnable is posted. The dialog is dismissed in either case.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.app.service.EngineDispatcher;

final class LoginClickListener implements View.OnClickListener
{
	final AddEeyeDialog owner;

	LoginClickListener(AddEeyeDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// The sync state 8 (deleted) is set before either branch, so both the update and the delete receive it.
		owner.actor.currentEeye.setType(8);
		boolean result = false;
		String uuCode = LoginManager.getInstance().getUucode();
		int loginState = LoginManager.getInstance().getLoginState();
		if (!TextUtils.isEmpty(uuCode)
				&& LoginManager.STATE_LOGGED_OUT != loginState)
		{
			result = UserEeyeRepository.getInstance().updateEeye(
					owner.actor.currentEeye);
			// EngineDispatcher is called only when the repository reports success, so a failed
			// write leaves it untouched.
			if (result)
			{
				EngineDispatcher.updateCamera(owner.actor.currentEeye);
			}
		}
		else
		{
			result = UserEeyeRepository.getInstance().deleteEeye(
					owner.actor.currentEeye);
			if (result)
			{
				EngineDispatcher.removeCamera(owner.actor.currentEeye);
			}
		}

		if (result)
		{
			Activity activity = (Activity) owner.context;
			activity.runOnUiThread(new ShowToastRunnable(this));
			SyncManager.getInstance().syncEeyes();
		}
		else
		{
			Activity activity = (Activity) owner.context;
			activity.runOnUiThread(new ToastRunnable(this));
		}
		// Dismissal comes last, after the result has been handled.
		owner.dismiss();
	}

}
