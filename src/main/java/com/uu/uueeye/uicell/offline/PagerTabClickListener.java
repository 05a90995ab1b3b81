/*
 * Selects a tab from the clicked view's id, so each tab view's id must equal its tab index.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class PagerTabClickListener implements View.OnClickListener
{
    PagerTabClickListener(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void onClick(View v)
    {
        pager.selectTab(v.getId());
    }
    
    final CellMapOfflineViewPager pager;
}
