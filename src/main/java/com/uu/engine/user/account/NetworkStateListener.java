/*
 * Network-state callback registered by LoginManager.getInstance. When the manager is not logged
 * out and holds a non-empty uucode and refresh token, state 2 reruns onLoginSuccess and state 0
 * switches to offline. Other states change nothing, and exceptions are printed and logged.
 */
package com.uu.engine.user.account;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.phone.ValueListener;

final class NetworkStateListener implements ValueListener {
	final LoginManager owner;

	NetworkStateListener(LoginManager manager) {
		owner = manager;
	}

	@Override
	public final void onValue(int state) {
		try {
			String uucode = owner.getUucode();
			String token = owner.getRefreshToken();
			if ((LoginManager.STATE_LOGGED_OUT != owner.loginState)
					&& (uucode != null) && (!"".equals(uucode))
					&& (token != null) && (!"".equals(token))) {
				if (2 == state)
					owner.onLoginSuccess();
				else if (state == 0)
					owner.onOfflineLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}
}
