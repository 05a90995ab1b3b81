/*
 * Warns that the device is not on Wi-Fi before a download of selectedArea, using the shared
 * cancel_dialog layout with two buttons. Continue hands selectedArea to OfflineAreaManager and
 * restarts the city list's status thread. Cancel only closes the dialog.
 */
package com.uu.uueeye.uicell.offline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.download.OfflineAreaItem;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class WifiWarningDialog extends Dialog {
	protected Context context;
	final MapOfflineCityListActor cityListActor;
	/**
	 * Set by the caller before the dialog is shown, and read only by the continue button's
	 * listener.
	 */
	OfflineAreaItem selectedArea;

	public WifiWarningDialog(MapOfflineCityListActor cityListActor, Context context) {
		super(context, R.style.Theme_dialog);
		this.cityListActor = cityListActor;
		this.context = context;
		// Unlike NoSpaceDialog, an outside tap or a back press closes this dialog, and closing it
		// that way starts nothing.
		setCanceledOnTouchOutside(true);
	}

	public final void setSelectedArea(OfflineAreaItem area) {
		selectedArea = area;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_dialog);
		TextView title = (TextView) findViewById(R.id.cancel_dialog_title);
		title.setText(context.getResources().getString(R.string.map_offline_selector_tte));
		TextView message = (TextView) findViewById(R.id.cancel_dialog_discription);
		message.setText("当前不是wifi环境,建议连接wifi下载！");
		DisplayUtil.limitTextHeight(context, message);
		Button primaryButton = (Button) findViewById(R.id.cancel_dialog_confirm_button);
		primaryButton.setText("继续下载");
		Button secondaryButton = (Button) findViewById(R.id.cancel_dialog_cancel_button);
		secondaryButton.setText("取消下载");
		primaryButton.setOnClickListener(new WifiWarningContinueListener(this));
		secondaryButton.setOnClickListener(new WifiWarningCancelListener(this));
	}
}
