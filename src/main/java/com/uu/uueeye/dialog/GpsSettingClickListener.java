/*
 * Settings-button handler for GPSSettingDialog that opens the settings screen through
 * DeviceStateUtils, and skips the call when the dialog's context is null.
 */
package com.uu.uueeye.dialog;

import android.view.View;

import com.uu.uueeye.state.DeviceStateUtils;

final class GpsSettingClickListener implements View.OnClickListener {
	final GPSSettingDialog dialog;
	
	GpsSettingClickListener(final GPSSettingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		if(this.dialog.context != null) {
			DeviceStateUtils.openSettings(this.dialog.context);
		}
	}
}
