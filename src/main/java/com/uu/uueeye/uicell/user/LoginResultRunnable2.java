/*
 * Shows the outcome of LoginTask2's account-and-password login on the UI thread. It then passes
 * the response status, or null, to CellUserRegister.handleLoginStatus.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Contact;
import com.uu.uueeye.uicell.base.UIActivity;

final class LoginResultRunnable2 implements Runnable {
    final LoginTask2 task;
    final Contact response;

    LoginResultRunnable2(LoginTask2 paramLoginTask2, Contact paramContact) {
	task = paramLoginTask2;
	this.response = paramContact;
    }

    @Override
    public final void run() {
	CellUserRegister.closeDialog();
	if ((response != null) && (response.getMapItem() != null)) {
	    // Status codes are checked before isSuccess. 403 gives the wrong account or password
	    // toast, 422 is inspected for a report block, and any other code falls through to the
	    // success check.
	    if (response.getMapItem().getCode() == 403) {
		UIActivity.showToast("帐号或密码错误");
	    } else if (response.getMapItem().getCode() == 422) {
		// Only the first error entry is examined. A 422 whose first error has permission "access"
		// and code "reported" gets the reported-account toast; every other 422 gets a generic
		// failure.
		if ((response.getMapItemInfo() != null)
			&& (response.getMapItemInfo().getErrors() != null)
			&& (response.getMapItemInfo().getErrors()[0] != null)
			&& (response.getMapItemInfo().getErrors()[0].hasPermission())
			&& (response.getMapItemInfo().getErrors()[0].getPermission()
				.equals("access"))
			&& (response.getMapItemInfo().getErrors()[0].getCode()
				.equals("reported"))) {
		    UIActivity.showToast("你被举报了，暂时不能登录");
		} else {
		    UIActivity.showToast("登录失败");
		}
	    } else if ((response.getMapItem().isSuccess())
		    && (response.getContact() != null)) {
		UIActivity.showToast("登录成功");
	    } else {
		UIActivity.showToast("登录失败");
	    }
	} else {
	    UIActivity.showToast("登录失败");
	}

	// Runs on every path, including a null response, after whichever toast was shown.
	CellUserRegister.handleLoginStatus(task.activity,
		response != null ? response.getMapItem() : null);
    }
}
