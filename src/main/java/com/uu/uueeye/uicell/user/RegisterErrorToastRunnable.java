/*
 * On the UI thread it is posted to, closes the progress dialog and shows the network_error string
 * resource from the given register activity as a toast.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class RegisterErrorToastRunnable implements Runnable {
    final CellUserRegister activity;

    RegisterErrorToastRunnable(CellUserRegister cellUserRegister) {
	activity = cellUserRegister;
    }

    @Override
    public final void run() {
	UIActivity.closeDialog();
	UIActivity.showToast(activity.getResources().getString(R.string.network_error));
    }
}
