/*
 * Cancel button handler for RenameDialog; its dismiss override also hides the soft keyboard.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class RenameCancelListener implements View.OnClickListener
{
	final RenameDialog dialog;

	RenameCancelListener(RenameDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
