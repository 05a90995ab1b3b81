/*
 * Closes the Wi-Fi warning without starting the download, leaving the area as it was.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class WifiWarningCancelListener2 implements View.OnClickListener
{
    WifiWarningCancelListener2(WifiWarningDialog2 dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
    
    final WifiWarningDialog2 dialog;
}
