/*
 * Click handler that closes the map screen it was built with by finishing that activity.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
	final CellPTTMessagesMap map;

	CloseClickListener(CellPTTMessagesMap ptt) {
		this.map = ptt;
	}

	@Override
	public final void onClick(View v) {
		map.finish();
	}
}
