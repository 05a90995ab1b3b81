/*
 * Click listener for the demo guide page whose onClick has an empty body, so a click on its view
 * has no effect.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 演示引导页 - 不做任何处理的点击监听器。
 */
final class RouteDemoGuideNoopListener implements View.OnClickListener {
    final CellRouteDriveRouteDemoGuide guide;

    RouteDemoGuideNoopListener(CellRouteDriveRouteDemoGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        // 空实现
    }
}
