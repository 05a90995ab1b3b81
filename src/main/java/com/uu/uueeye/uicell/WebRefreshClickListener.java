package com.uu.uueeye.uicell;

import android.view.View;

final class WebRefreshClickListener implements View.OnClickListener
{

    final CellOldWebView page;

    WebRefreshClickListener(CellOldWebView oldWebView)
    {
        page = oldWebView;
    }

    public final void onClick(View view)
    {
        page.webView.reload();
    }
}
