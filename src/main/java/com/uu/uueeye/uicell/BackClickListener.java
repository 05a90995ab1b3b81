/*
 * Click handler that closes the given CellSearchArroundResult screen by finishing it whenever the
 * view is tapped.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CellSearchArroundResult activity;
	BackClickListener(CellSearchArroundResult act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
