/*
 * Saves the other-settings screen and finishes it, so the user goes back to the previous activity
 * instead of jumping to the map class.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 应用设置-其他设置页面
 */
final class AppSettingOtherSaveExitListener implements View.OnClickListener {
	final CellAppSettingOther settingOther;
	
	AppSettingOtherSaveExitListener(CellAppSettingOther settingOther) {
		this.settingOther = settingOther;
	}
	
	@Override
	public final void onClick(final View v) {
		this.settingOther.saveSettings();		
		this.settingOther.finish();
	}
}
