/*
 * Opens CellRouteDriveRouteDetailInfo for the plan in view. It passes the page's routeType as the
 * rcType extra, the same key RouteDemoGuideListener uses.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 导航路线页 - 路线详情按钮监听器。
 *             跳转到CellRouteDriveRouteDetailInfo页面，携带当前路线方案类型。
 */
final class RouteDetailListener implements View.OnClickListener {
    final CellRouteDriveAllRoute route;

    RouteDetailListener(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("rcType", this.route.routeType);
        intent.setClass(this.route, CellRouteDriveRouteDetailInfo.class);
        this.route.startActivity(intent);
    }
}
