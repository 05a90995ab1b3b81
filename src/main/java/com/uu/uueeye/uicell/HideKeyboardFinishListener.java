/*
 * Closes the route screen after hiding the soft keyboard. The keyboard service is found through
 * the search box's context, and the keyboard is hidden using the box's window token.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardFinishListener implements View.OnClickListener {
	final CellSearchBusRoute activity;

	HideKeyboardFinishListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager)this.activity.searchInput.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 2);
		this.activity.finish();
	}
}
