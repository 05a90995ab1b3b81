/*
 * Prompt shown when a report has no photo. It offers to submit directly or to add a photo first.
 * It reuses the generic two-button confirm layout and relabels its title, message and buttons. OK
 * clicks go to TipConfirmClickListener (submit) and cancel clicks to TipCancelClickListener (add
 * photo). Both are built around this dialog and can reach the caller through its callback field.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;

public class PhotoTipDialog extends Dialog{

	// Buttons in menu
	private Button directSubmitButton;
	private Button addPhotoButton;
		
	TipDialogCallback callback;
	/**
	 * These initializers run before the constructor body, so callback is still null here. The
	 * listeners therefore get the dialog itself and can read callback later, at click time.
	 */
	private View.OnClickListener submitListener = new TipConfirmClickListener(this);
	private View.OnClickListener addPhotoListener = new TipCancelClickListener(this);
	
	public PhotoTipDialog(Context context, int theme, TipDialogCallback tipDialogCallback) {
		super(context, theme);
		callback = tipDialogCallback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_google_maps_setting_confirm);
		
		TextView titleView = (TextView)findViewById(R.id.dialog_confirm_title);
		titleView.setText("提示");
		
		TextView messageView = (TextView)findViewById(R.id.google_maps_mode_message_textview);
		messageView.setText("没有附带照片,添加照片能让您的反馈更快被采纳。");
		
		directSubmitButton = (Button)findViewById(R.id.overlay_confirm_btn_ok);
		directSubmitButton.setText("直接提交");
		directSubmitButton.setOnClickListener(submitListener);
		
		addPhotoButton = (Button)findViewById(R.id.overlay_confirm_btn_cancel);
		addPhotoButton.setText("添加照片");
		addPhotoButton.setOnClickListener(addPhotoListener);	
	}
	
}
