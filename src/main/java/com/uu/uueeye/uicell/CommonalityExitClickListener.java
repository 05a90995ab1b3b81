/*
 * Click handler that first saves the commonality settings, then exits to the map activity class
 * given by MapState; when no map class is set, it only saves.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class CommonalityExitClickListener implements View.OnClickListener {
	final CellAppSettingCommonality commonality;

	CommonalityExitClickListener(CellAppSettingCommonality commonality)
	{
		this.commonality = commonality;
	}

	@Override
	public final void onClick(View v) {
		this.commonality.saveSettings();
	    Class mapClass = MapState.getMapClass();
	    if (mapClass != null) {
	      CellAppSettingCommonality.ExitToActivity(mapClass);
	    }
	}
}
