/*
 * Cancel button of RouteConfirmDialog: dismisses the page's rerouteDialog and clears the field
 * only when it is set and showing. Otherwise the click changes nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 确认对话框 - 取消按钮点击监听器。
 *             点击后关闭对话框。
 */
final class RouteConfirmDialogCancelListener implements View.OnClickListener {
    final RouteConfirmDialog dialog;

    RouteConfirmDialogCancelListener(RouteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.route.rerouteDialog != null && dialog.route.rerouteDialog.isShowing()) {
            dialog.route.rerouteDialog.dismiss();
            dialog.route.rerouteDialog = null;
        }
    }
}
