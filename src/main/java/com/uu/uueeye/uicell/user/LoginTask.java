/*
 * Background login job that calls LoginManager.login with the activity's account name, phone
 * number and password. When the result reports success, it also fetches user info for this
 * device's id before posting a LoginResultRunnable to the UI thread.
 */
package com.uu.uueeye.uicell.user;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.device.DeviceInfo;

final class LoginTask implements Runnable {

	final LoginClickListener listener;

	LoginTask(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			Contact result = LoginManager.getInstance().login(
					listener.activity.accountName, listener.activity.phoneNumber,
					listener.activity.password);
			if (result != null && result.getMapItem() != null && result.getMapItem().isSuccess()) {
				/* 获取用户详细信息 */
				LoginManager.getInstance().fetchUserInfo(
						DeviceInfo.getInstance().getDeviceId());
			}
			listener.activity.runOnUiThread(new LoginResultRunnable(this, result));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one thrown by fetchUserInfo, replaces the normal result
			// with NetworkErrorRunnable, which still closes the wait dialog.
			listener.activity.runOnUiThread(new NetworkErrorRunnable(this));
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}
}
