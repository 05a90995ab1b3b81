/*
 * Confirm button handler for ClearHistoryDialog3 that calls deleteHistory(2), empties the view's
 * list and closes the dialog.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.SearchHistoryManager;

final class ClearHistoryConfirmListener3 implements View.OnClickListener
{
	final ClearHistoryDialog3 dialog;

	ClearHistoryConfirmListener3(ClearHistoryDialog3 dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		SearchHistoryManager
				.deleteHistory(2);
		// The in-memory names list is cleared and the adapter notified, so the shown list empties
		// without a reload.
		dialog.view.historyNames.clear();
		dialog.view.historyAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
