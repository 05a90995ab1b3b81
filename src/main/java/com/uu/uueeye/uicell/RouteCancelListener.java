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
        // Cancelling hands calcHandle back to RouteFacade and allows a new calculation.
        RouteFacade.selectRoute(this.route.calcHandle);
        this.route.calculating = false;
    }
}
