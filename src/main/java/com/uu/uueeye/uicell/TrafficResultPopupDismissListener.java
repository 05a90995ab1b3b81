/*
 * Whenever the city popup closes, including through dismiss in CityDeleteItemListener, this passes
 * the results activity to its static clearCityPopup.
 */
package com.uu.uueeye.uicell;

import android.widget.PopupWindow;

/**
 * 违章查询结果页 - PopupWindow关闭监听器。
 */
final class TrafficResultPopupDismissListener implements PopupWindow.OnDismissListener {
    final CellQueryTrafficViolationsResult result;

    TrafficResultPopupDismissListener(CellQueryTrafficViolationsResult result) {
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        CellQueryTrafficViolationsResult.clearCityPopup(this.result);
    }
}
