/*
 * Requests a login token with the phone, referrer and verification code on a worker thread, then
 * acts on the returned tag. Null gives the failure toast, loaded the tag message, hidden
 * finishUuLogin, flagged the invalid-code toast, and anything else the network error.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Tag;

final class RegisterLoginTask implements Runnable
{
	final CellUserRegister	activity;

	RegisterLoginTask(CellUserRegister paramUserRegister)
	{
		activity = paramUserRegister;
	}

	@Override
	public final void run()
	{
		LoginManager.getInstance();

		Tag localTag = LoginManager.sendTokenRequest(1, activity.phone, activity.referrer, activity.verifyCode);

		if (localTag == null) {
			activity.runOnUiThread(new RegisterLoginFailToastRunnable(this));
		} else {
			// Flags are tested in the order loaded, hidden, flagged, so a tag with several set
			// takes the first match.
			if (localTag.isLoaded()) {
				activity.runOnUiThread(new RegisterLoginMessageRunnable(this, localTag));
			} else {
				if (localTag.isHidden()) {
					// Unlike the other branches, finishUuLogin is called directly on this worker
					// thread rather than through runOnUiThread.
					CellUserRegister.finishUuLogin(activity);
				} else {
					if (localTag.isFlagged()) {
						activity.runOnUiThread(new RegisterCodeInvalidRunnable(this));
					} else {
						activity.runOnUiThread(new RegisterNetworkErrorRunnable(this));
					}
				}
			}
		}
	}
}
