/*
 * Implements the page-reset callback by selecting the pager's first tab, index 0.
 */
package com.uu.uueeye.uicell.offline;

/**
 * 离线地图页面重置回调监听器
 *
 */
final class PagerResetListener implements PageResetCallback
{
    PagerResetListener(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void onSelectFirstPage()
    {
        pager.selectTab(0);
    }
    
    final CellMapOfflineViewPager pager;
}
