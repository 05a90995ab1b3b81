/*
 * When RouteFacade reports plan 1 ready, this makes 1 the current routeType, refreshes route info
 * and navigation state, then calls calculateRoute for it. Otherwise it calls calculateRoute(1) and
 * leaves routeType unchanged.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

/**
 * 导航路线页 - 路线方案1按钮监听器。
 *             方案已就绪则直接切换显示，否则计算。
 */
final class RouteModeListener1 implements View.OnClickListener {
    final CellRouteDriveAllRoute route;

    RouteModeListener1(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onClick(View v) {
        if (RouteFacade.isRouteReady(1)) {
            this.route.routeType = 1;
            this.route.updateRouteInfo();
            this.route.syncNavigationState();
            this.route.calculateRoute(this.route.routeType);
        } else {
            this.route.calculateRoute(1);
        }
    }
}
