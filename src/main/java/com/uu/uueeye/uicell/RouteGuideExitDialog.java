/*
 * A styled alert dialog whose two buttons act on the guide activity's guideDialog: OK runs
 * DialogActions.confirm and then dismisses it, and cancel only dismisses it.
 */
package com.uu.uueeye.uicell;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.uu.uueeye.R;

/**
 * 导航确认对话框。
 */
final class RouteGuideExitDialog extends AlertDialog {

	Context          context;
	final CellRouteDriveRouteGuide guide;
	private Button   positiveButton;
	private Button   negativeButton;

	protected RouteGuideExitDialog(CellRouteDriveRouteGuide parentActivity, Context context) {
		super(context, R.style.dialog_style);
		this.guide = parentActivity;
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cell_route_noneview_dialog);
		positiveButton = (Button) findViewById(R.id.cell_route_none_positive_button);
		// The negative button uses the same id as in RouteGuideConfirmDialog, found here in a
		// different layout.
		negativeButton = (Button) findViewById(R.id.cell_route_time_negative_btn);
		// The listeners are field initializers created with the dialog, and they are attached here
		// once setContentView has made the buttons.
		positiveButton.setOnClickListener(okListener);
		negativeButton.setOnClickListener(cancelListener);
	}

	private View.OnClickListener okListener = new ExitDialogOkListener(this);

	private View.OnClickListener cancelListener = new ExitDialogCancelListener(this);
}
