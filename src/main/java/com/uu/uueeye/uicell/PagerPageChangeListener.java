package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    PagerPageChangeListener(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }
    
    public final void onPageScrollStateChanged(int i) {
    }

    public final void onPageScrolled(int i, float f, int j) {
    }

    /**
     * Keeps the tab selection in step with swipes; scroll callbacks are ignored.
     */
    public final void onPageSelected(int i) {
        pager.selectTab(i);
    }

    final CellCollectionEeyeViewPager pager;
}
