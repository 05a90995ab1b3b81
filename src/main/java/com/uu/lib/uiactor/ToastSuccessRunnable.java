/*
 * Shows the short operation_succeeded toast with the context of the TrackDialog behind its
 * TrackDialogConfirmListener.
 */
package com.uu.lib.uiactor;

import android.widget.Toast;
import com.uu.uueeye.R;

final class ToastSuccessRunnable implements Runnable
{
	final TrackDialogConfirmListener parent;

	ToastSuccessRunnable(TrackDialogConfirmListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		Toast.makeText(parent.dialog.context, R.string.operation_succeeded,
				Toast.LENGTH_SHORT).show();
	}

}
