/*
 * Drives the web view screen's progress bar from the load progress the WebView reports.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient
{

    final CellCommonWebView webView;

    CommonWebChromeClient(CellCommonWebView commonWebView)
    {
        webView = commonWebView;
    }

    public final void onProgressChanged(WebView view, int progress)
    {
        // The bar is shown on every update and hidden only at 100.
        webView.progressBar.setVisibility(View.VISIBLE);
        webView.progressBar.setProgress(progress);
        // At 100 the bar is made visible and then gone in the same call, so it ends hidden. Any
        // lower value, such as 40, leaves it showing at 40.
        if(progress == 100)
            webView.progressBar.setVisibility(View.GONE);
        super.onProgressChanged(view, progress);
    }
}
