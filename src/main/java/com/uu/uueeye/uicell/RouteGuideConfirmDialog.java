/*
 * A styled dialog that asks whether to finish navigation. The guide activity supplies the message
 * text and is used by the OK listener, which ends guidance and returns to the main screen. The
 * context themes the dialog and is passed to DisplayUtil for the text height.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * 确认结束导航对话框。
 */
final class RouteGuideConfirmDialog extends Dialog {

	protected Context context;
	final CellRouteDriveRouteGuide guide;

	public RouteGuideConfirmDialog(CellRouteDriveRouteGuide parentActivity, Context context) {
		super(context, R.style.dialog_style);
		this.guide = parentActivity;
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cell_route_guide_dialog);
		TextView textView = (TextView) findViewById(R.id.cell_route_guide_dialog_textView1);
		textView.setText(guide.getResources().getString(
				R.string.fem_road_show_finish_navigation));
		DisplayUtil.limitTextHeight(context, textView);
		Button btnOK = (Button) findViewById(R.id.cell_route_time_positive_button);
		Button btnCancel = (Button) findViewById(R.id.cell_route_time_negative_btn);
		// Listeners are attached in onCreate because the buttons exist only after setContentView.
		btnOK.setOnClickListener(new ConfirmDialogOkListener(this));
		btnCancel.setOnClickListener(new ConfirmDialogCancelListener(this));
	}
}
