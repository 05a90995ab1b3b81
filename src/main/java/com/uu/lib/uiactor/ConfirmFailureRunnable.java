/*
 * Shows a short "operation failed" toast in the dialog's context when the store call in
 * CheckPointConfirmClickListener returns false.
 */
package com.uu.lib.uiactor;

import android.widget.Toast;
import com.uu.uueeye.R;

final class ConfirmFailureRunnable implements Runnable
{
	ConfirmFailureRunnable(CheckPointConfirmClickListener confirmListener)
	{
		listener = confirmListener;
	}

	public final void run()
	{
		// 0 is Toast.LENGTH_SHORT.
		Toast.makeText(listener.dialog.context, R.string.operation_failed, 0).show();
	}

	final CheckPointConfirmClickListener listener;
}
