/*
 * Finishes the map screen and replaces its exit animation with the platform slide-in-left and
 * slide-out-right pair, called right after finish.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BroaderMapBackListener implements View.OnClickListener {
	final CellBroaderMap map;
	
	BroaderMapBackListener(CellBroaderMap map) {
		this.map = map;
	}
	
	@Override
	public final void onClick(View v) {
		map.finish();
		map.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
