package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.alert.RouteFacade;

/**
 * 导航路线页 - 路线计算对话框取消监听器。
 */
final class RouteCancelListener implements DialogInterface.OnCancelListener {
    final CellRouteDriveAllRoute route;

    RouteCancelListener(CellRouteDriveAllRoute route) {
        this.route = route;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling hands calcHandle back to RouteFacade before access$3800 runs.
        RouteFacade.selectRoute(this.route.calcHandle);
        CellRouteDriveAllRoute.access$3800(this.route);
    }
}
