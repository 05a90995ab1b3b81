/*
 * Back-button click handler that finishes the name-result activity it holds.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class NameResultBackListener implements View.OnClickListener {
	final CellSearchNameResult result;

	NameResultBackListener(CellSearchNameResult result){
		this.result = result;
	}
	
	@Override
	public final void onClick(View v) {
		this.result.finish();	
	}
}
