/*
 * Click handler that leaves the map screen for the map class named by MapState, through the static
 * ExitToActivity of CellPTTMessagesMap.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitClickListener implements android.view.View.OnClickListener {
	final CellPTTMessagesMap map;

	ExitClickListener(CellPTTMessagesMap ptt) {
		this.map = ptt;
	}

	@Override
	public final void onClick(View v) {
		Class<?> nextCell = MapState.getMapClass();
		CellPTTMessagesMap.ExitToActivity(nextCell);
	}
}
