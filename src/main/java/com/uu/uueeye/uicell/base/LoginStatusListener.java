/*
 * Relays account events to the current activity.
 */
package com.uu.uueeye.uicell.base;

import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.account.LoginManager;

final class LoginStatusListener implements LoginListener {

	@Override
	public final void onStateChanged(int status) {
		if ((UIActivity.gCurrentActivity != null) && LoginManager.STATE_LOGGED_OUT != status)
			UIActivity.gCurrentActivity.dealLoginStatusDisplay(status);
	}

	@Override
	public final void onUserChanged(String prev, String now) {
		// Only two equal non-null names count as no change; a null on either side, as in null to a
		// new name, posts message 1576.
		if (prev != null && now != null && now.equals(prev)) {

		} else
			UIActivity.UIPostMe(1576);
	}

	@Override
	public final void onLogout(int status) {
		// User expiry is handled only for the logout-callback status and only while a current
		// activity exists.
		if (LoginManager.STATE_UNKNOWN != status) {
			if (LoginManager.CALLBACK_LOGOUT == status
					&& UIActivity.gCurrentActivity != null)
				UIActivity.gCurrentActivity.dealUserExpired();
		}
	}

}
