package com.uu.uueeye.uicell;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener
{

    final CellOldWebView page;

    WebBackClickListener(CellOldWebView oldWebView)
    {
        page = oldWebView;
    }

    public final void onClick(View view)
    {
        if(page.webView.canGoBack())
            page.webView.goBack();
    }
}
