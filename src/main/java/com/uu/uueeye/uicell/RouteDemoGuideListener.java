/*
 * Starts the demo guidance page for the current route plan. It first sets the map scale to 30, the
 * first step of RouteDemoSpeedListener's cycle, and clears the stored start through
 * RouteSelection. It then passes routeType as the rcType extra.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.engine.alert.RouteFacade;
import com.uu.uueeye.state.RouteSelection;

/**
 * 导航路线页 - 模拟导航按钮监听器。
 *             跳转到CellRouteDriveRouteDemoGuide页面，
 *             携带rcType参数传递当前路线方案类型。
 */
final class RouteDemoGuideListener implements View.OnClickListener {
    final CellRouteDriveAllRoute route;

    RouteDemoGuideListener(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onClick(View v) {
        int scale = 30;
        RouteFacade.setMapScale(scale);
        RouteSelection.clearStart();

        Intent intent = new Intent();
        intent.setClass(this.route, CellRouteDriveRouteDemoGuide.class);
        intent.putExtra("rcType", this.route.routeType);
        this.route.startActivity(intent);
    }
}
