package com.uu.uueeye.uicell;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of the designated-driving page and hides the bar when it is complete.
 */
final class DesignatedDrivingChromeClient extends WebChromeClient
{

    final CellDesignatedDriving driving;

    DesignatedDrivingChromeClient(CellDesignatedDriving designatedDriving)
    {
        driving = designatedDriving;
    }

    public final void onProgressChanged(WebView view, int progress)
    {
        driving.progressBar.setVisibility(View.VISIBLE);
        driving.progressBar.setProgress(progress);
        if(progress == 100)
            driving.progressBar.setVisibility(View.GONE);
        super.onProgressChanged(view, progress);
    }
}
