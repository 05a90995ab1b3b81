/*
 * Reloads the page by passing the WebView's current URL straight back to loadUrl.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class WebViewReloadClickListener
    implements android.view.View.OnClickListener
{

    final CellCommonWebView webView;

    WebViewReloadClickListener(CellCommonWebView commonWebView)
    {
        webView = commonWebView;
    }

    public final void onClick(View view)
    {
        webView.webView.loadUrl(webView.webView.getUrl());
    }
}
