/*
 * A modal message telling the user there is not enough SD card space, built on the shared
 * cancel_dialog layout with its cancel button hidden. Back presses and outside taps are disabled.
 * That leaves the confirm button, whose NoSpaceDialogOkListener only dismisses the dialog, as the
 * user's only way to close it.
 */
package com.uu.uueeye.uicell.offline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class NoSpaceDialog extends Dialog {
	protected Context context;
	final MapOfflineCityListActor cityListActor;

	public NoSpaceDialog(MapOfflineCityListActor cityListActor, Context context) {
		super(context, R.style.Theme_dialog);
		this.cityListActor = cityListActor;
		this.context = context;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_dialog);
		TextView title = (TextView) findViewById(R.id.cancel_dialog_title);
		title.setText(context.getResources().getString(R.string.map_offline_dialog_title));
		TextView message = (TextView) findViewById(R.id.cancel_dialog_discription);
		message.setText("SD卡空间不足!");
		DisplayUtil.limitTextHeight(context, message);
		Button actionButton = (Button) findViewById(R.id.cancel_dialog_confirm_button);
		actionButton.setText(cityListActor.getResources().getString(R.string.map_offline_mk));
		Button cancelButton = (Button) findViewById(R.id.cancel_dialog_cancel_button);
		cancelButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(new NoSpaceDialogOkListener(this));
	}
}
