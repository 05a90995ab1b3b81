/*
 * Logs in with the register activity's account and password on a worker thread. After a successful
 * login it requests user info for this device, then posts the contact, which may be null, to
 * LoginResultRunnable2.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.device.DeviceInfo;

final class LoginTask2 implements Runnable {
    final CellUserRegister activity;

    LoginTask2(CellUserRegister paramUserRegister) {
	activity = paramUserRegister;
    }

    @Override
    public final void run() {
	Contact localContact = LoginManager.getInstance()
		.login(activity.account, null, activity.password);

	if ((localContact != null) && (localContact.getMapItem() != null && localContact.getMapItem().isSuccess())) {
	    LoginManager.getInstance();
	    LoginManager.fetchUserInfo(DeviceInfo.getInstance()
		    .getDeviceId());
	}

	activity.runOnUiThread(new LoginResultRunnable2(this,
		localContact));
    }
}
