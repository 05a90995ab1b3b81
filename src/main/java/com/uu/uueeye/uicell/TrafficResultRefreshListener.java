/*
 * A click opens the city popup by passing the results activity to the static showCityPopup. Any
 * exception it throws is caught and only its stack trace printed.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 违章查询结果页 - 按钮点击监听器，异常时仅打印堆栈。
 */
final class TrafficResultRefreshListener implements View.OnClickListener {
    final CellQueryTrafficViolationsResult result;

    TrafficResultRefreshListener(CellQueryTrafficViolationsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        try {
            CellQueryTrafficViolationsResult.showCityPopup(this.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
