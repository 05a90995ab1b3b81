/*
 * Keeps link navigation inside the screen's own WebView by loading every requested URL there.
 */
package com.uu.uueeye.uicell;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient
{

    final CellCommonWebView webView;

    CommonWebViewClient(CellCommonWebView commonWebView)
    {
        webView = commonWebView;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        webView.webView.loadUrl(url);
        // Returning true tells WebView the load was handled here, so it does not start its own
        // load as well.
        return true;
    }
}
