/*
 * Closes the web view screen at once, whatever the WebView history holds, unlike the back button,
 * which steps back first.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class WebViewFinishClickListener
    implements android.view.View.OnClickListener
{

    final CellCommonWebView webView;

    WebViewFinishClickListener(CellCommonWebView commonWebView)
    {
        webView = commonWebView;
    }

    public final void onClick(View view)
    {
        webView.finish();
    }
}
