/*
 * Performs the phone-plus-verification-code login off the UI thread, using phone, referrer and
 * verifyCode from the register activity. It hands the outcome to AutoLoginResultRunnable, or to
 * AutoLoginFailRunnable if anything throws.
 */
package com.uu.uueeye.uicell.user;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.device.DeviceInfo;

final class AutoLoginTask implements Runnable {
    final CellUserRegister activity;

    AutoLoginTask(CellUserRegister paramUserRegister) {
	activity = paramUserRegister;
    }

    @Override
    public final void run() {
	try {
	    Contact localContact = LoginManager.getInstance().loginWithCode(
		    activity.phone, activity.referrer, activity.verifyCode);

	    // User info for this device is fetched on the worker thread only after a successful login,
	    // and before the result is posted.
	    if ((localContact != null)
		    && (localContact.getMapItem() != null && localContact.getMapItem().isSuccess())) {
		LoginManager.getInstance();
		LoginManager.fetchUserInfo(DeviceInfo.getInstance()
			.getDeviceId());
	    }
	    // A null or failed contact is still posted here, and the result runnable decides what the
	    // user sees.
	    activity.runOnUiThread(new AutoLoginResultRunnable(this,
		    localContact));
	} catch (Exception localException) {
	    // An exception from login or fetchUserInfo skips the result runnable and posts the failure
	    // runnable instead. The exception is also printed and reported once.
	    localException.printStackTrace();
	    activity.runOnUiThread(new AutoLoginFailRunnable(this));
	    LogLibrary.sendOnlyOnceTimeDebug(localException);
	}
    }
}
