/*
 * Leaves the add screen and jumps to whichever map activity MapState reports; the stored activity
 * is not used by the click.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.MapState;

final class ExitClickListener3 implements View.OnClickListener {
	final CellAddUueeye activity;
	
	ExitClickListener3(CellAddUueeye activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UIActivity.ExitToActivity(MapState.getMapClass());
	}
}
