/*
 * Confirmation dialog for the actor's current check point, built on the confirm_dialog layout.
 * actor.loaded is true from onCreate until dismiss. The confirm button goes to
 * CheckPointConfirmClickListener and the cancel button to DismissClickListener.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * 确认选中点
 * 
 */
final class CheckPointDialog2 extends Dialog
{

	public CheckPointDialog2(CheckPointActor checkPointActor, Context context)
	{
		super(context, R.style.Dialog);
		actor = checkPointActor;
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	public final void dismiss()
	{
		super.dismiss();
		// Cleared after super.dismiss. A touch outside, a cancel or a confirm all end here,
		// because Dialog.cancel also calls dismiss.
		actor.loaded = false;
	}

	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.confirm_dialog);
		actor.loaded = true;
		TextView contentText = (TextView)findViewById(R.id.contentTip);
		contentText.setText(R.string.track_delete_confirm);
		DisplayUtil.limitTextHeight(context, contentText);
		Button confirmButton = (Button)findViewById(R.id.sureBtn);
		Button cancelButton = (Button)findViewById(R.id.cancelBtn);
		confirmButton.setOnClickListener(new CheckPointConfirmClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	final CheckPointActor actor;
	/**
	 * The confirm path casts this to Activity for runOnUiThread, and the toasts use it as well.
	 */
	protected Context context;
}
