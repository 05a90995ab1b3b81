/*
 * Mirrors the web page's load progress in the details screen's progress bar.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UpdateWebChromeClient extends WebChromeClient
{
    UpdateWebChromeClient(CellMapOfflineUpdateDetails details)
    {
        super();
        
        this.details = details;
    }
    
    public final void onProgressChanged(WebView view, int progress) 
    {
        // The bar is made visible on every update, so a new load shows it again, and it is hidden
        // once progress reaches 100.
        details.progressBar.setVisibility(View.VISIBLE);
        details.progressBar.setProgress(progress);
        if (progress == 100) 
        {
            details.progressBar.setVisibility(View.GONE);
        }
        
        super.onProgressChanged(view, progress);
    }
    
    final CellMapOfflineUpdateDetails details;
}
