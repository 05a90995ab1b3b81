/*
 * Back button for the web view: it steps back through the page history while any exists, and
 * finishes the activity once none remains.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ForgetPasswordBackListener implements View.OnClickListener {

	final CellUserForgetPassword activity;

	ForgetPasswordBackListener(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

}
