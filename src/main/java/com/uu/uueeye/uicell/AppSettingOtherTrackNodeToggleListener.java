/*
 * Flips trackNodeCheck on the other-settings screen on every click, so the view this listener is
 * set on toggles the box just like tapping it directly.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingOtherTrackNodeToggleListener implements View.OnClickListener {
	final CellAppSettingOther settingOther;
	
	AppSettingOtherTrackNodeToggleListener(CellAppSettingOther settingOther) {
		this.settingOther = settingOther;
	}
	
	@Override
	public final void onClick(final View v) {
		if (settingOther.trackNodeCheck.isChecked()) {
			settingOther.trackNodeCheck.setChecked(false);
		} else {
			settingOther.trackNodeCheck.setChecked(true);
		}
	}
}
