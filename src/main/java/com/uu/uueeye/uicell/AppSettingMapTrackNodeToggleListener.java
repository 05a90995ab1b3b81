/*
 * Flips trackNodeCheck on the map settings screen on each click, so the view this listener is set
 * on toggles the box like tapping it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingMapTrackNodeToggleListener implements View.OnClickListener {
	final CellAppSettingMap settingMap;
	
	AppSettingMapTrackNodeToggleListener(CellAppSettingMap settingMap) {
		this.settingMap = settingMap;
	}
	
	@Override
	public final void onClick(View v) {
		if (settingMap.trackNodeCheck.isChecked()) {
			settingMap.trackNodeCheck.setChecked(false);
		} else {
			settingMap.trackNodeCheck.setChecked(true);
		}
	}
}
