/*
 * Routes each URL the page tries to open through CellUserForgetPassword.handlePageUrl. Returning
 * true stops the WebView from loading the URL itself.
 */
package com.uu.uueeye.uicell.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ForgetPasswordWebViewClient extends WebViewClient {

	final CellUserForgetPassword activity;

	ForgetPasswordWebViewClient(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.handlePageUrl(view, url);
		return true;
	}
}
