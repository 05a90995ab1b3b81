/*
 * Cancel handler for a SearchNameView dialog that stops the POI search through
 * SearchManager.cancelPoi and clears the view's searching flag.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class SearchNameCancelListener2 implements DialogInterface.OnCancelListener
{
	final SearchNameView view;

	SearchNameCancelListener2(SearchNameView view)
	{
		this.view = view;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		SearchManager.cancelPoi();
		view.searching = false;
	}
}
