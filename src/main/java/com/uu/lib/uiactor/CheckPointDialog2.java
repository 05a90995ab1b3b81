package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

/**
 * 确认选中点
 * 
 */
final class CheckPointDialog2 extends Dialog
{

	public CheckPointDialog2(CheckPointActor checkPointActor, Context context)
	{
		super(context, 0x7f0b003e);
		actor = checkPointActor;
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	public final void dismiss()
	{
		super.dismiss();
		// Cleared on every dismissal, whether by confirm, the second button or an outside touch.
		actor.loaded = false;
	}

	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(0x7f030027);
		// Set once the layout is inflated. dismiss() clears it again.
		actor.loaded = true;
		TextView contentText = (TextView)findViewById(0x7f0c007e);
		contentText.setText(0x7f0a0020);
		DisplayUtil.limitTextHeight(context, contentText);
		Button confirmButton = (Button)findViewById(0x7f0c0070);
		Button cancelButton = (Button)findViewById(0x7f0c0071);
		confirmButton.setOnClickListener(new CheckPointConfirmClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	final CheckPointActor actor;
	protected Context context;
}
