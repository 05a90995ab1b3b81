/*
 * Back-button click handler that finishes the classify activity it holds, closing that screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MoreClassifyBackListener implements View.OnClickListener {
	final CellSearchMoreClassify classify;

	MoreClassifyBackListener(CellSearchMoreClassify classify){
		this.classify = classify;
	}
	
	@Override
	public final void onClick(View v) {
		this.classify.finish();		
	}
}
