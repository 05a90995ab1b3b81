/*
 * Flips historyDestCheck on the map settings screen on every click, so the view this listener is
 * set on toggles the box like tapping it directly.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingMapHistoryDestToggleListener implements View.OnClickListener {
	final CellAppSettingMap settingMap;
	
	AppSettingMapHistoryDestToggleListener(CellAppSettingMap settingMap) {
		this.settingMap = settingMap;
	}
	
	@Override
	public final void onClick(final View v) {
		if (settingMap.historyDestCheck.isChecked()) {
			settingMap.historyDestCheck.setChecked(false);
		} else {
			settingMap.historyDestCheck.setChecked(true);
		}
	}
}
