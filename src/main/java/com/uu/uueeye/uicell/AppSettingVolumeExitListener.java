/*
 * Applies the chosen volume on the volume settings screen, then leaves for the class returned by
 * MapState.getMapClass; when that class is null the screen stays open.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class AppSettingVolumeExitListener implements View.OnClickListener {
	final CellAppSettingVolume settingVolume;
	
	AppSettingVolumeExitListener(CellAppSettingVolume settingVolume) {
		this.settingVolume = settingVolume;
	}
	
	@Override
	public final void onClick(final View v) {	
		this.settingVolume.applyVolume();		
		
		Class<?> clc = MapState.getMapClass();
		if (clc != null) {
			this.settingVolume.ExitToActivity(clc);
		}
	}
}
