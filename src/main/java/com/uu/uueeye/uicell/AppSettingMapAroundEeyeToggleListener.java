/*
 * Flips aroundEeyeCheck on the map settings screen on every click, so the view this listener is
 * set on toggles the box like tapping it directly.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingMapAroundEeyeToggleListener implements View.OnClickListener {
	final CellAppSettingMap settingMap;
	
	AppSettingMapAroundEeyeToggleListener(CellAppSettingMap settingMap) {
		this.settingMap = settingMap;
	}
	
	@Override
	public final void onClick(final View v) {
		if (settingMap.aroundEeyeCheck.isChecked()) {
			settingMap.aroundEeyeCheck.setChecked(false);
		} else {
			settingMap.aroundEeyeCheck.setChecked(true);
		}
	}
}
