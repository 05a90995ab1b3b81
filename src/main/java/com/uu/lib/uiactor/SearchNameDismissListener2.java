/*
 * Dialog cancel handler that only clears SearchNameView.searching and does not call cancelPoi.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

final class SearchNameDismissListener2 implements DialogInterface.OnCancelListener
{
	final SearchNameView view;

	SearchNameDismissListener2(SearchNameView view)
	{
		this.view = view;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		view.searching = false;
	}
}
