package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.RouteHelper;

/**
 * 确认对话框 - 确认按钮点击监听器。
 *             调用RouteHelper处理后关闭对话框。
 */
final class RouteConfirmDialogOkListener implements View.OnClickListener {
    final RouteConfirmDialog dialog;

    RouteConfirmDialogOkListener(RouteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each reference is checked, so a missing context or route skips the work without
        // throwing.
        if (dialog != null && dialog.context != null) {
            RouteHelper.clearRouteCache(dialog.context);
            if (dialog.route != null && dialog.route.rerouteDialog != null) {
                // rerouteDialog is the dialog that owns this listener. Setting it to null lets the
                // next start click build a fresh one.
                dialog.route.rerouteDialog.dismiss();
                dialog.route.rerouteDialog = null;
            }
        }
    }
}
