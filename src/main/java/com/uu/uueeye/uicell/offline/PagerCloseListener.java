/*
 * Finishes the offline pager when its close view is clicked; nothing else is done here.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class PagerCloseListener implements View.OnClickListener
{
    PagerCloseListener(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void onClick(View v)
    {
        pager.finish();
    }
    
    final CellMapOfflineViewPager pager;
}
