/*
 * OK button of RouteConfirmDialog: when the dialog and its context are set, opens system settings
 * through DeviceStateUtils. It then dismisses the page's rerouteDialog, if present, and clears the
 * field, whether or not it is showing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.DeviceStateUtils;

/**
 * 确认对话框 - 确认按钮点击监听器。
 *             Opens the system settings, then closes the dialog.
 */
final class RouteConfirmDialogOkListener implements View.OnClickListener {
    final RouteConfirmDialog dialog;

    RouteConfirmDialogOkListener(RouteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.context != null) {
            DeviceStateUtils.openSettings(dialog.context);
            if (dialog.route != null && dialog.route.rerouteDialog != null) {
                dialog.route.rerouteDialog.dismiss();
                dialog.route.rerouteDialog = null;
            }
        }
    }
}
