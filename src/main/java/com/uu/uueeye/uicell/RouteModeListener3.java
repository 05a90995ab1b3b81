/*
 * When RouteFacade reports plan 3 ready, this makes 3 the current routeType, refreshes route info
 * and navigation state, then calls calculateRoute for it. Otherwise it calls calculateRoute(3) and
 * leaves routeType unchanged.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

/**
 * 导航路线页 - 路线方案3按钮监听器。
 *             方案已就绪则直接切换显示，否则计算。
 */
final class RouteModeListener3 implements View.OnClickListener {
    final CellRouteDriveAllRoute route;

    RouteModeListener3(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onClick(View v) {
        if (RouteFacade.isRouteReady(3)) {
            this.route.routeType = 3;
            this.route.updateRouteInfo();
            this.route.syncNavigationState();
            this.route.calculateRoute(this.route.routeType);
        } else {
            this.route.calculateRoute(3);
        }
    }
}
