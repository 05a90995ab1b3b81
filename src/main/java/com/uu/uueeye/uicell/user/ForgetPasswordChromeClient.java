/*
 * Mirrors the page load progress, from 0 to 100, on the activity's progress bar. The bar is made
 * visible on each update and hidden once progress reaches 100.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ForgetPasswordChromeClient extends WebChromeClient {

	final CellUserForgetPassword activity;

	ForgetPasswordChromeClient(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(newProgress);
		// 如果100%就隐藏滚动状态条
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
