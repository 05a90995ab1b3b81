/*
 * Forwards a tap to the static CellCollectionMarkPointEdit.saveMarkPoint, passing the owning edit
 * screen as its argument.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class EditSaveClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMarkPointEdit editActivity;

    EditSaveClickListener(CellCollectionMarkPointEdit markPointEdit)
    {
        editActivity = markPointEdit;
    }

    public final void onClick(View view)
    {
        CellCollectionMarkPointEdit.saveMarkPoint(editActivity);
    }
}
