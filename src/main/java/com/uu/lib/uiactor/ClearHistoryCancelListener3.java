/*
 * Cancel button handler for ClearHistoryDialog3 that closes the dialog without touching search
 * history.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ClearHistoryCancelListener3 implements View.OnClickListener
{
	final ClearHistoryDialog3 dialog;

	ClearHistoryCancelListener3(ClearHistoryDialog3 dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
