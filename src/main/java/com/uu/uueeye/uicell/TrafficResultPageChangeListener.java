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
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageSelected(int arg0) {
        // Keeps the tabs in step with swipes. Tab clicks go through the same selectTab.
        this.result.selectTab(arg0);
    }
}
