/*
 * Reload button handler: sends the web view's current URL through the activity's handlePageUrl,
 * the same path that clicked links take.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ForgetPasswordReloadListener implements View.OnClickListener {

	final CellUserForgetPassword activity;

	ForgetPasswordReloadListener(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handlePageUrl(activity.webView, activity.webView.getUrl());
	}

}
