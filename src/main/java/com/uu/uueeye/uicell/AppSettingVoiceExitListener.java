/*
 * Applies the chosen volume on the voice settings screen, then leaves for the class returned by
 * MapState.getMapClass; when that class is null the screen stays open.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class AppSettingVoiceExitListener implements View.OnClickListener {
	final CellAppSettingVoice settingVoice;
	
	AppSettingVoiceExitListener(CellAppSettingVoice settingVoice) {
		this.settingVoice = settingVoice;
	}
	
	@Override
	public final void onClick(final View v) {
		this.settingVoice.applyVolume();
		
		Class<?> clc = MapState.getMapClass();
		if (clc != null) {
			this.settingVoice.ExitToActivity(clc);
		}
	}
}
