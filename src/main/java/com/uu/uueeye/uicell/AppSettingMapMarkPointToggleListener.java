/*
 * Flips markPointCheck on the map settings screen on every click, so the view this listener is set
 * on toggles the box like tapping it directly.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingMapMarkPointToggleListener implements View.OnClickListener {
	final CellAppSettingMap settingMap;
	
	AppSettingMapMarkPointToggleListener(CellAppSettingMap settingMap) {
		this.settingMap = settingMap;
	}
	
	@Override
	public final void onClick(final View v) {
		if (settingMap.markPointCheck.isChecked()) {
			settingMap.markPointCheck.setChecked(false);
		} else {
			settingMap.markPointCheck.setChecked(true);
		}
	}
}
