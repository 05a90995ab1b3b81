/*
 * Handles the four volume rows on the volume settings screen by the clicked view's id, storing a
 * level in settingVolume.volume and checking only the matching radio button. Nothing is applied
 * here; the exit listeners call applyVolume afterwards.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;

final class AppSettingVolumeOptionListener implements View.OnClickListener {
	final CellAppSettingVolume settingVolume;
	
	AppSettingVolumeOptionListener(CellAppSettingVolume settingVolume) {
		this.settingVolume = settingVolume;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_mute:
			// All four radios are set in every case so only one level shows as checked; any other
			// id leaves both volume and the radios unchanged.
			this.settingVolume.volume = 0;
			this.settingVolume.radioSilent.setChecked(true);
			this.settingVolume.radioLow.setChecked(false);
			this.settingVolume.radioMedium.setChecked(false);
			this.settingVolume.radioHigh.setChecked(false);
			break;
		case R.id.layout_low:
			this.settingVolume.volume = 2;
			this.settingVolume.radioSilent.setChecked(false);
			this.settingVolume.radioLow.setChecked(true);
			this.settingVolume.radioMedium.setChecked(false);
			this.settingVolume.radioHigh.setChecked(false);
			break;
		case R.id.layout_mid:
			this.settingVolume.volume = 3;
			this.settingVolume.radioSilent.setChecked(false);
			this.settingVolume.radioLow.setChecked(false);
			this.settingVolume.radioMedium.setChecked(true);
			this.settingVolume.radioHigh.setChecked(false);
			break;
		case R.id.layout_high:
			this.settingVolume.volume = 100;
			this.settingVolume.radioSilent.setChecked(false);
			this.settingVolume.radioLow.setChecked(false);
			this.settingVolume.radioMedium.setChecked(false);
			this.settingVolume.radioHigh.setChecked(true);
			break;
		}
	}
}
