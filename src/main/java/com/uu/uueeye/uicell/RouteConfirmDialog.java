/*
 * Confirmation dialog for the driving-route page. RouteStartClickListener builds it when the
 * network check fails and stores it in the page's rerouteDialog field. onCreate inflates
 * confirm_dialog, fills the tip and both button labels from string resources, and wires the
 * buttons to RouteConfirmDialogOkListener and RouteConfirmDialogCancelListener.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

/**
 * 导航路线页 - 确认对话框。
 *             显示提示文本与确认、取消两个按钮，点击外部不关闭。
 */
final class RouteConfirmDialog extends Dialog {
    final CellRouteDriveAllRoute route;
    Context context;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * Both listeners are created by field initializers, which run before the constructor body sets
     * route and context. They read those fields only when clicked, so by then they see the
     * assigned values.
     */
    private View.OnClickListener confirmListener = new RouteConfirmDialogOkListener(this);
    private View.OnClickListener cancelListener = new RouteConfirmDialogCancelListener(this);

    protected RouteConfirmDialog(CellRouteDriveAllRoute route, Context context) {
        super(context, R.style.Dialog);
        this.route = route;
        this.context = context;
        // A touch outside leaves the dialog open. The button listeners close it through the route
        // page's rerouteDialog field rather than through this instance.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);

        // 设置提示文本
        TextView tipText = (TextView) findViewById(R.id.eaglemap_alert_dialog_label_id);
        tipText.setText(this.context.getResources().getString(R.string.route_confirm_tip));
        DisplayUtil.limitTextHeight(this.context, tipText);

        this.confirmButton = (Button) findViewById(R.id.eaglemap_alert_dialog_ok_id);
        this.confirmButton.setText(this.context.getResources().getString(R.string.route_confirm_ok));

        this.cancelButton = (Button) findViewById(R.id.eaglemap_alert_dialog_cancel_id);
        this.cancelButton.setText(this.context.getResources().getString(R.string.route_confirm_cancel));

        this.confirmButton.setOnClickListener(this.confirmListener);
        this.cancelButton.setOnClickListener(this.cancelListener);
    }
}
