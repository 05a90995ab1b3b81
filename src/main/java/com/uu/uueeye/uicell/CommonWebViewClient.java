package com.uu.uueeye.uicell;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient
{

    final CellCommonWebView webView;

    CommonWebViewClient(CellCommonWebView cellcommonwebview)
    {
        webView = cellcommonwebview;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Every link loads in the activity's own webView. Returning true stops the default
        // handling.
        webView.webView.loadUrl(s);
        return true;
    }
}
