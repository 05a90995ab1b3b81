/*
 * On click, calls CellUserRegister.setAgreementVisible with true when the activity's loadingDialog
 * field is non-null and with false when it is null; the clicked view is not consulted.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class RegisterAgreementClickListener implements View.OnClickListener {
    final CellUserRegister activity;

    RegisterAgreementClickListener(CellUserRegister cellUserRegister) {
	activity = cellUserRegister;
    }

    @Override
    public final void onClick(View view) {
	if (activity.loadingDialog != null) {
	    CellUserRegister.setAgreementVisible(activity, true);
	} else {
	    CellUserRegister.setAgreementVisible(activity, false);
	}
    }
}
