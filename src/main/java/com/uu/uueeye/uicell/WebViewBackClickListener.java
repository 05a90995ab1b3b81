/*
 * Back button for the web view screen: it steps back in the WebView's history when it can,
 * otherwise it closes the screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class WebViewBackClickListener
    implements android.view.View.OnClickListener
{

    final CellCommonWebView webView;

    WebViewBackClickListener(CellCommonWebView commonWebView)
    {
        webView = commonWebView;
    }

    public final void onClick(View view)
    {
        if(webView.webView.canGoBack())
        {
            webView.webView.goBack();
            return;
        } else
        {
            webView.finish();
            return;
        }
    }
}
