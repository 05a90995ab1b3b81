/*
 * Finishes the update-details screen when its close view is clicked.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class UpdateDetailsCloseListener implements View.OnClickListener
{
    UpdateDetailsCloseListener(CellMapOfflineUpdateDetails details)
    {
        this.details = details;
    }
    
    public final void onClick(View v)
    {
        details.finish();
    }
    
    final CellMapOfflineUpdateDetails details;
}
