/*
 * Close button handler: finishes the owning CellUserForgetPassword activity whatever page its web
 * view is showing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ForgetPasswordCloseListener implements View.OnClickListener {

	final CellUserForgetPassword activity;

	ForgetPasswordCloseListener(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
