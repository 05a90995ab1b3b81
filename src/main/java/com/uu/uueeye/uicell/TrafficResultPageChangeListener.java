/*
 * Keeps the tab row in step with swipes. Each page selection passes its index to selectTab, the
 * same method TrafficResultTabListener calls on taps, so page index and tab index must match. The
 * scroll callbacks do nothing.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

/**
 * 违章查询结果页 - ViewPager页面切换监听器。
 *             切换页面时更新Tab选中状态。
 */
final class TrafficResultPageChangeListener implements ViewPager.OnPageChangeListener {
    final CellQueryTrafficViolationsResult result;

    TrafficResultPageChangeListener(CellQueryTrafficViolationsResult result) {
        this.result = result;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.result.selectTab(position);
    }
}
