/*
 * Flips aroundGasCheck on the map settings screen on every click, so the view this listener is set
 * on toggles the box like tapping it directly.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingMapAroundGasToggleListener implements View.OnClickListener {
	final CellAppSettingMap settingMap;
	
	AppSettingMapAroundGasToggleListener(CellAppSettingMap settingMap) {
		this.settingMap = settingMap;
	}
	
	@Override
	public final void onClick(final View v) {
		if (settingMap.aroundGasCheck.isChecked()) {
			settingMap.aroundGasCheck.setChecked(false);
		} else {
			settingMap.aroundGasCheck.setChecked(true);
		}
	}
}
