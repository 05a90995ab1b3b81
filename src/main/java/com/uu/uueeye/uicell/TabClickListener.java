/*
 * Selects the tab whose index equals the clicked view's id, so each tab view must have an id equal
 * to its page index.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 以视图id作为标签页序号
 * 
 */
final class TabClickListener implements View.OnClickListener {
	final CellRouteSelectPos activity;
	
	TabClickListener(CellRouteSelectPos activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
