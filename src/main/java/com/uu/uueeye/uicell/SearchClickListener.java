/*
 * Click handler that starts a search on the route screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final CellSearchBusRoute activity;

	SearchClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.startSearch();
	}
}
