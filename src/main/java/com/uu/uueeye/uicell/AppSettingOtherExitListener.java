/*
 * Saves the other-settings screen, then leaves for the class returned by MapState.getMapClass;
 * when that class is null the settings are still saved but the screen stays open.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class AppSettingOtherExitListener implements View.OnClickListener {
	final CellAppSettingOther settingOther;
	
	AppSettingOtherExitListener(CellAppSettingOther settingOther) {
		this.settingOther = settingOther;
	}
	
	@Override
	public final void onClick(final View v) {
		this.settingOther.saveSettings();
		
		Class<?> clc = MapState.getMapClass();
		if (clc != null) {
			this.settingOther.ExitToActivity(clc);
		}
	}
}
