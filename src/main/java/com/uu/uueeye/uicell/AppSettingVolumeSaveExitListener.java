/*
 * Applies the selected volume and finishes the volume settings screen, returning to the previous
 * activity instead of leaving for the map class.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 应用设置-声音设置页面
 */
final class AppSettingVolumeSaveExitListener implements View.OnClickListener {
	final CellAppSettingVolume settingVolume;
	
	AppSettingVolumeSaveExitListener(CellAppSettingVolume settingVolume) {
		this.settingVolume = settingVolume;
	}
	
	@Override
	public final void onClick(final View v) {
		this.settingVolume.applyVolume();		
		this.settingVolume.finish();
	}
}
