package com.uu.uueeye.uicell.ugc;

import android.support.v4.view.ViewPager;

public final class PlaceErrorHistoryPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final CellPlaceErrorHistory owner;
    
    public PlaceErrorHistoryPageChangeListener(CellPlaceErrorHistory cellPlaceErrorHisroty) {
        owner = cellPlaceErrorHisroty;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onPageScrollStateChanged(int arg0) {
        // do nothing
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        // do nothing
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onPageSelected(int arg0) {
        // Keeps the tab highlight in step with swipes. selectTab gets a page index here, while the
        // tab click listener passes a view id.
        owner.selectTab(arg0);
    }
}
