/*
 * Prompt dialog that shows two status texts from string resources and a button that opens the
 * device settings through GpsSettingClickListener. The constructor stores the context, which the
 * listener reads at click time, and lets a touch outside close the dialog.
 */
package com.uu.uueeye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

public class GPSSettingDialog extends Dialog {
	private View.OnClickListener okListener = new GpsSettingClickListener(this);
	Context context;
	
	public GPSSettingDialog(final Context context, final int theme) {
		super(context, theme);
		this.context = context;
		this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_gps_message);
		final RelativeLayout infoLayout = (RelativeLayout)this.findViewById(R.id.rl_gps);
		((TextView)infoLayout.findViewById(R.id.tvStates_gps)).setText(R.string.ys_net_no_open);
		((TextView)infoLayout.findViewById(R.id.tvSubStates_gps)).setText(R.string.ys_set_net_open);
		((Button)infoLayout.findViewById(R.id.btnSet)).setOnClickListener(this.okListener);
	}
}
