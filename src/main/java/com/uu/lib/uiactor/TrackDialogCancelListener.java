package com.uu.lib.uiactor;

import android.view.View;

/**
 * Cancel button handler for TrackDialog; its dismiss override also clears the actor's refreshing
 * flag.
 */
final class TrackDialogCancelListener implements View.OnClickListener
{
	final TrackDialog dialog;

	TrackDialogCancelListener(TrackDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}

}
