/*
 * Confirm handler: logs out through the activity's userManager, finishes that activity, dismisses
 * the dialog, then shows the logout-done toast.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class LogoutConfirmListener implements View.OnClickListener {

	final LogoutConfirmDialog dialog;

	LogoutConfirmListener(LogoutConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.activity.userManager.logout();
		// 退出
		dialog.activity.finish();
		dialog.dismiss();
		UIActivity.showToast(dialog.activity.getResources().getString(
				R.string.logout_done));
	}

}
