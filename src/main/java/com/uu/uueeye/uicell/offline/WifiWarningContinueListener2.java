/*
 * Confirms a download over a non-Wi-Fi connection: it closes the warning and starts the download
 * of the area last given to the dialog with setItem.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

import com.uu.engine.download.OfflineAreaManager;

final class WifiWarningContinueListener2 implements View.OnClickListener
{
    WifiWarningContinueListener2(WifiWarningDialog2 dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {
        dialog.dismiss(); 
        OfflineAreaManager.getInstance().startDownload(dialog.item);
    }
    
    final WifiWarningDialog2 dialog;
}
