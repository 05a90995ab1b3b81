package com.uu.uueeye.uicell;

import android.view.View;

final class WebForwardClickListener implements View.OnClickListener
{

    final CellOldWebView page;

    WebForwardClickListener(CellOldWebView oldWebView)
    {
        page = oldWebView;
    }

    public final void onClick(View view)
    {
        if(page.webView.canGoForward())
            page.webView.goForward();
    }
}
