/*
 * Saves the map settings, then leaves for the class returned by MapState.getMapClass; when that
 * class is null the settings are still saved but the screen stays open.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * 应用设置-地图设置页面
 */
final class AppSettingMapExitListener implements View.OnClickListener {
	final CellAppSettingMap settingMap;
	
	AppSettingMapExitListener(CellAppSettingMap settingMap) {
		this.settingMap = settingMap;
	}
	
	@Override
	public final void onClick(final View v) {
		// 保存设置
		this.settingMap.saveSettings();
		
		Class<?> clc = MapState.getMapClass();
		if (clc != null) {
			this.settingMap.ExitToActivity(clc);
		}
	}
}
