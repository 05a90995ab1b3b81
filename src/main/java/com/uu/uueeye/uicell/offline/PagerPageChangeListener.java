/*
 * Keeps the pager's tab state in step with swipes by selecting the tab for each newly selected
 * page; scroll progress and scroll state changes are ignored.
 */
package com.uu.uueeye.uicell.offline;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener
{
    PagerPageChangeListener(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void onPageScrollStateChanged(int state)
    {
        //nothing
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        //nothing
    }

    public final void onPageSelected(int position)
    {
        pager.selectTab(position);
    }
    
    final CellMapOfflineViewPager pager;
}
