/*
 * Closes the mark point edit screen when tapped, without saving; saving goes through
 * EditSaveClickListener.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class EditFinishClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMarkPointEdit editActivity;

    EditFinishClickListener(CellCollectionMarkPointEdit markPointEdit)
    {
        editActivity = markPointEdit;
    }

    public final void onClick(View view)
    {
        editActivity.finish();
    }
}
