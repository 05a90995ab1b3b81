package com.uu.uueeye.uicell;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of CellOldWebView inside its own web view.
 */
final class WebPageClient extends WebViewClient
{

    final CellOldWebView page;

    WebPageClient(CellOldWebView oldWebView)
    {
        page = oldWebView;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        page.webView.loadUrl(url);
        return true;
    }
}
