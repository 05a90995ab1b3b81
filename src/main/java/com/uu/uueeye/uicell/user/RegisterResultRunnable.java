/*
 * Shows a registration response on the UI thread after closing the dialog. A shown badge means a
 * bad or expired code, a loaded one stores its label and opens the bind-or-login step, anything
 * else is a failure, and null means a network error.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Badge;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class RegisterResultRunnable implements Runnable {
    final CellUserRegister activity;
    final Badge response;

    RegisterResultRunnable(CellUserRegister cellUserRegister,
	    Badge badge) {
	this.activity = cellUserRegister;
	this.response = badge;
    }

    @Override
    public final void run() {
	CellUserRegister.closeDialog();

	if (this.response != null) {
	    if (this.response.isShown())
		UIActivity.showToast("验证码错误或已失效");
	    else if (this.response.isLoaded()) {
		this.activity.registerLabel = this.response.getLabel();
		// With a null label nothing further happens, and no toast is shown.
		if (this.activity.registerLabel != null)
		    CellUserRegister.openBindPhoneOrLogin(this.activity, false);
	    } else {
		UIActivity.showToast("注册失败");
	    }
	} else
	    UIActivity.showToast(this.activity.getString(R.string.network_error));
    }
}
