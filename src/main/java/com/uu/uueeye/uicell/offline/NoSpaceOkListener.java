/*
 * Closes the low-storage notice and does nothing else; it handles that dialog's single visible
 * button.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class NoSpaceOkListener implements View.OnClickListener
{
    NoSpaceOkListener(NoSpaceDialog2 dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {
        dialog.dismiss(); 
    }
    
    final NoSpaceDialog2 dialog;
}
