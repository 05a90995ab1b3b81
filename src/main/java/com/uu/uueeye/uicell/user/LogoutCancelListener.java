/*
 * Dismisses LogoutConfirmDialog and does nothing else, so the user stays logged in.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class LogoutCancelListener implements View.OnClickListener {

	final LogoutConfirmDialog dialog;

	LogoutCancelListener(LogoutConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
