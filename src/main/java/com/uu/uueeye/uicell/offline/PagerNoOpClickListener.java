/*
 * Click handler with an empty body; a view given it still accepts and consumes clicks, with no
 * effect.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class PagerNoOpClickListener implements View.OnClickListener
{
    PagerNoOpClickListener(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void onClick(View v)
    {
        //nothing
    }
    
    final CellMapOfflineViewPager pager;
}
