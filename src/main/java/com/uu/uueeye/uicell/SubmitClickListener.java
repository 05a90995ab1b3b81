/*
 * Submit-button handler that runs searchByKeyword on CellSearchArround, the same call
 * EnterKeyListener makes.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final CellSearchArround activity;
	SubmitClickListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		activity.searchByKeyword();
	}
}
