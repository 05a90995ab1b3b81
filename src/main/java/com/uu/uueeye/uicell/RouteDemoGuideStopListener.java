/*
 * Stops the demo by calling RouteFacade.finishGuidance before the guide page's finish, so guidance
 * is ended from this click as well as the page closed.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

/**
 * 演示引导页 - 停止按钮监听器。
 *             结束当前模拟引导，关闭页面。
 */
final class RouteDemoGuideStopListener implements View.OnClickListener {
    final CellRouteDriveRouteDemoGuide guide;

    RouteDemoGuideStopListener(CellRouteDriveRouteDemoGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        RouteFacade.finishGuidance();
        this.guide.finish();
    }
}
