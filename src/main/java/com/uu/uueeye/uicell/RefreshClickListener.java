/*
 * Click handler that asks CellSearchArround to restore its search panel.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final CellSearchArround activity;
	RefreshClickListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		activity.restoreSearchPanel();
	}
}
