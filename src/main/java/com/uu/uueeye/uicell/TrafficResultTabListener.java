/*
 * Maps taps on the four city tabs to selectTab indexes 0 to 3, matching the pager page indexes
 * that TrafficResultPageChangeListener reports. A view with any other id is ignored.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

/**
 * 违章查询结果页 - 四个Tab切换点击监听器
 */
final class TrafficResultTabListener implements View.OnClickListener {
    final CellQueryTrafficViolationsResult result;

    TrafficResultTabListener(CellQueryTrafficViolationsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_tab_one:
                this.result.selectTab(0);
                return;
            case R.id.city_tab_two:
                this.result.selectTab(1);
                return;
            case R.id.city_tab_three:
                this.result.selectTab(2);
                return;
            case R.id.city_tab_four:
                this.result.selectTab(3);
                return;
        }
    }
}
