/*
 * Flips isNormalMode on the guide activity and then syncs the navigation state. Switching into
 * normal mode first clears the shared popup info, removes the popup and requests a map redraw.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.SharedSession;

/**
 * 导航模式切换按钮监听器。
 */
final class RouteGuideToggleListener implements View.OnClickListener {

    RouteGuideToggleListener(CellRouteDriveRouteGuide routeGuide) {
        guide = routeGuide;
    }

    @Override
    public final void onClick(View v) {
        guide.isNormalMode = !guide.isNormalMode;
        if (guide.isNormalMode) {
            if (SharedSession.getPopupInfo() != null) {
                SharedSession.setPopupInfo(null);
            }
            guide.clearPopup();
            guide.requestMapRender();
        }
        guide.syncNavigationState();
    }

    final CellRouteDriveRouteGuide guide;
}
