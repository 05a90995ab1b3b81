package com.uu.uueeye.uicell;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener
{

    final CellOldWebView page;

    WebBackClickListener(CellOldWebView cellOldWebView)
    {
        page = cellOldWebView;
    }

    public final void onClick(View view)
    {
        if(page.webView.canGoBack())
            page.webView.goBack();
    }
}
