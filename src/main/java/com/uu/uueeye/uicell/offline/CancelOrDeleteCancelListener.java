/*
 * Closes the cancel-or-delete confirmation dialog without deleting anything; the dialog's cancel
 * button uses it.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class CancelOrDeleteCancelListener implements View.OnClickListener
{
    CancelOrDeleteCancelListener(CancelOrDeleteDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
    
    final CancelOrDeleteDialog dialog;
}
