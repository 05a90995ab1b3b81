/*
 * Keeps the history screen's tab highlight in step with the pager. When a page becomes selected,
 * its index goes to owner.selectTab. Scroll progress and scroll-state changes are ignored.
 */
package com.uu.uueeye.uicell.ugc;

import android.support.v4.view.ViewPager;

public final class PlaceErrorHistoryPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final CellPlaceErrorHistory owner;
    
    public PlaceErrorHistoryPageChangeListener(CellPlaceErrorHistory cellPlaceErrorHistory) {
        owner = cellPlaceErrorHistory;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onPageScrollStateChanged(int state) {
        // do nothing
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onPageSelected(int position) {
        // position uses the same numbering as owner.tabContents.
        owner.selectTab(position);
    }
}
