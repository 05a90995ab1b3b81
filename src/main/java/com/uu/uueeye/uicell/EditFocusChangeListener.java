/*
 * Swaps the background of the edit screen's iconView between the blue and grey search_line
 * drawables as the watched view gains or loses focus.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import com.uu.uueeye.R;

final class EditFocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    final CellCollectionMarkPointEdit editActivity;

    EditFocusChangeListener(CellCollectionMarkPointEdit markPointEdit)
    {
        editActivity = markPointEdit;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            editActivity.iconView.setBackgroundResource(R.drawable.search_line_blue);
            return;
        } else
        {
            // Any loss of focus resets the icon to grey.
            editActivity.iconView.setBackgroundResource(R.drawable.search_line_grey);
            return;
        }
    }
}
