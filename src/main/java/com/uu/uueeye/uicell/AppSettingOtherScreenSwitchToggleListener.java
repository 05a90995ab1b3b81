/*
 * Flips screenSwitchCheck on the other-settings screen on every click, so the view this listener
 * is set on toggles the box just like tapping it directly.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingOtherScreenSwitchToggleListener implements View.OnClickListener {
	final CellAppSettingOther settingOther;
	
	AppSettingOtherScreenSwitchToggleListener(CellAppSettingOther settingOther) {
		this.settingOther = settingOther;
	}
	
	@Override
	public final void onClick(View v) {
		if (settingOther.screenSwitchCheck.isChecked()) {
			settingOther.screenSwitchCheck.setChecked(false);
		} else {
			settingOther.screenSwitchCheck.setChecked(true);
		}
	}
}
