package com.uu.lib.uiactor;

import android.widget.Toast;

final class ConfirmFailureRunnable implements Runnable
{
	ConfirmFailureRunnable(CheckPointConfirmClickListener confirmListener)
	{
		listener = confirmListener;
	}

	public final void run()
	{
		// Failure only shows a short toast. Nothing is synced.
		Toast.makeText(listener.dialog.context, 0x7f0a007c, 0).show();
	}

	final CheckPointConfirmClickListener listener;
}
