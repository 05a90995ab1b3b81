/*
 * Reloads the details URL into the screen's web view when clicked, reading url at click time.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class UpdateDetailsReloadListener implements View.OnClickListener
{
    UpdateDetailsReloadListener(CellMapOfflineUpdateDetails details)
    {
        this.details = details;
    }
    
    public final void onClick(View v)
    {
        details.webView.loadUrl(details.url);
    }
    
    final CellMapOfflineUpdateDetails details;
}
