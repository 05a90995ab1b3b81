package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs SearchNameView.doSearch when Enter is released.
 */
final class SearchNameKeyListener2 implements View.OnKeyListener
{
	final SearchNameView view;

	SearchNameKeyListener2(SearchNameView view)
	{
		this.view = view;

	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_ENTER == keyCode)
		{
			if (KeyEvent.ACTION_UP == event.getAction())
			{
				view.doSearch();
			}
		}
		// Returning false leaves every key, Enter included, unconsumed for the view's normal
		// handling.
		return false;
	}

}
