package com.uu.uueeye.uicell;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the designated-driving page inside its own web view.
 */
final class DesignatedDrivingWebViewClient extends WebViewClient
{

    final CellDesignatedDriving driving;

    DesignatedDrivingWebViewClient(CellDesignatedDriving designatedDriving)
    {
        driving = designatedDriving;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        driving.webView.loadUrl(url);
        return true;
    }
}
