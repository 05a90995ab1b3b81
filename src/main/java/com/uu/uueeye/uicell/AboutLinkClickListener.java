/*
 * Opens a fixed link from the about page inside the app's own web view screen. The link travels as
 * the "webViewUrl" extra of an intent aimed explicitly at CellCommonWebView.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class AboutLinkClickListener
    implements android.view.View.OnClickListener
{

    final CellAbout aboutActivity;
    final String url;

    AboutLinkClickListener(CellAbout aboutPage, String link)
    {
        aboutActivity = aboutPage;
        url = link;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(aboutActivity, CellCommonWebView.class);
        intent.putExtra("webViewUrl", url);
        aboutActivity.startActivity(intent);
    }
}
