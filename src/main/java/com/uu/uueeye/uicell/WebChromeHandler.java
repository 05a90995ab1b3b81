package com.uu.uueeye.uicell;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of CellOldWebView and hides the bar once the page is complete.
 */
final class WebChromeHandler extends WebChromeClient
{

    final CellOldWebView page;

    WebChromeHandler(CellOldWebView oldWebView)
    {
        page = oldWebView;
    }

    public final void onProgressChanged(WebView view, int progress)
    {
        page.progressBar.setVisibility(View.VISIBLE);
        page.progressBar.setProgress(progress);
        if(progress == 100)
            page.progressBar.setVisibility(View.GONE);
        super.onProgressChanged(view, progress);
    }
}
