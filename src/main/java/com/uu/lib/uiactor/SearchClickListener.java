package com.uu.lib.uiactor;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	SearchClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	final SearchNameActor actor;

	public final void onClick(View v) {
		// The search box is reset before the keyboard is hidden.
		actor.showSearchHome();
		actor.hideKeyboard();
	}
}
