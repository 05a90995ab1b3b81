/*
 * Keeps link navigation inside the details screen. Each clicked URL is loaded into the same
 * WebView, and returning true stops the system from handling the link itself.
 */
package com.uu.uueeye.uicell.offline;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UpdateDetailsWebClient extends WebViewClient {
	final CellMapOfflineUpdateDetails details;

	UpdateDetailsWebClient(CellMapOfflineUpdateDetails details) {
		this.details = details;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		details.webView.loadUrl(url);
		return true;
	}
}
