/*
 * Closes the driving-route page after tearing down its route overlays. Each Integer in routeTypes
 * is hidden on mapView and removed through RouteOverlayManager. The list is then cleared,
 * FlagQueue receives 4096 and the page finishes.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.signal.FlagQueue;
import com.uu.lib.overlay2.RouteOverlayManager;

/**
 * 导航路线页 - 关闭按钮监听器。
 *             隐藏并移除所有记录的路线覆盖层，清空列表，
 *             发送信号4096后关闭当前页面。
 */
final class RouteHistoryClearListener implements View.OnClickListener {
    final CellRouteDriveAllRoute route;

    RouteHistoryClearListener(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onClick(View v) {
        // If any step throws, the remaining steps are skipped, the stack trace is printed and the
        // page stays open.
        try {
            for (int i = 0; i < this.route.routeTypes.size(); i++) {
                // 隐藏覆盖层
                RouteOverlayManager.hideLineOverlay(this.route.mapView, ((Integer) this.route.routeTypes.get(i)).intValue());
                // 移除覆盖层
                RouteOverlayManager.removeLineOverlay(((Integer) this.route.routeTypes.get(i)).intValue());
            }

            this.route.routeTypes.clear();

            FlagQueue.post(4096);

            // 关闭页面
            this.route.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
