/*
 * Keeps the pager's tab highlight in step with swipes. Only onPageSelected acts, passing the new
 * page position to selectTab; scroll and scroll-state events are ignored.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    PagerPageChangeListener(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }
    
    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        pager.selectTab(position);
    }

    final CellCollectionEeyeViewPager pager;
}
