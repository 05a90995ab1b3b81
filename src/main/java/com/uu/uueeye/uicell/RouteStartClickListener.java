/*
 * Start button of the driving-route page. It sets waitingForNetwork and stores the result of
 * DisplayUtil.isNetworkAvailable, then refreshes the route overlay when the network is up.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.DisplayUtil;

/**
 * 导航路线页 - 开始按钮监听器。
 *             条件满足时直接执行，否则弹出确认对话框。
 */
final class RouteStartClickListener implements View.OnClickListener {
    final CellRouteDriveAllRoute route;

    RouteStartClickListener(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onClick(View v) {
        this.route.waitingForNetwork = true;
        this.route.networkAvailable = DisplayUtil.isNetworkAvailable();

        if (this.route.networkAvailable) {
            this.route.refreshRouteOverlay();
        } else {
            // The dialog is kept in rerouteDialog because its OK and cancel listeners dismiss it,
            // and clear it, through that field.
            this.route.rerouteDialog = new RouteConfirmDialog(this.route, this.route);
            this.route.rerouteDialog.show();
        }
    }
}
