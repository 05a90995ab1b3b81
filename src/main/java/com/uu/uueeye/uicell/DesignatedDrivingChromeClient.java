package com.uu.uueeye.uicell;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of the designated-driving page and hides the bar when it is complete.
 */
final class DesignatedDrivingChromeClient extends WebChromeClient
{

    final CellDesignatedDriving driving;

    DesignatedDrivingChromeClient(CellDesignatedDriving cellDesignatedDriving)
    {
        driving = cellDesignatedDriving;
    }

    public final void onProgressChanged(WebView view, int progress)
    {
        driving.progressBar.setVisibility(0);
        driving.progressBar.setProgress(progress);
        if(progress == 100)
            driving.progressBar.setVisibility(8);
        super.onProgressChanged(view, progress);
    }
}
