/*
 * Handles the confirm button of the cancel-or-delete dialog: it closes the dialog, asks the
 * offline manager to delete the chosen area, then refreshes the list the mode refers to.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

import com.uu.engine.download.OfflineAreaManager;

final class CancelOrDeleteOkListener implements View.OnClickListener
{
    CancelOrDeleteOkListener(CancelOrDeleteDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {
        dialog.dismiss(); 
        OfflineAreaManager.getInstance().deleteArea(dialog.item);
        
        // Both modes delete the same way; the mode only decides which list is refreshed, and any
        // other value skips the refresh.
        switch(dialog.mode)
        {
        case 0:
            dialog.actor.refreshActive();        
            break;
            
        case 1:
            dialog.actor.refreshFinished();
            break;
        }
    }
    
    final CancelOrDeleteDialog dialog;
}
