/*
 * Handles every option row on the voice settings screen by switching on the clicked view's id. The
 * four volume rows store a level in settingVoice.volume and check one radio button while clearing
 * the other three, so the radios behave as one single-choice group. The four prompt rows apply the
 * current volume and open a prompt sub-screen, but only while settingVoice.changed is false.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.R;

final class AppSettingVoiceOptionListener implements View.OnClickListener {
	final CellAppSettingVoice settingVoice;
	
	AppSettingVoiceOptionListener(CellAppSettingVoice settingVoice) {
		this.settingVoice = settingVoice;
	}
	
	@Override
	public final void onClick(View v) {
		// One intent is built up front and reused by whichever prompt case runs; the volume cases
		// leave it unused.
		Intent intent = new Intent();
		// An id that matches none of these cases falls through the switch and the click is
		// ignored.
		switch(v.getId()) {
		case R.id.layout_mute:
			// Each volume case sets the stored level and all four radios together, so after any
			// volume click exactly one radio is checked.
			this.settingVoice.volume = 0;
			this.settingVoice.radioSilent.setChecked(true);
			this.settingVoice.radioLow.setChecked(false);
			this.settingVoice.radioMedium.setChecked(false);
			this.settingVoice.radioHigh.setChecked(false);
			break;
		case R.id.layout_low:
			this.settingVoice.volume = 2;
			this.settingVoice.radioSilent.setChecked(false);
			this.settingVoice.radioLow.setChecked(true);
			this.settingVoice.radioMedium.setChecked(false);
			this.settingVoice.radioHigh.setChecked(false);
			break;
		case R.id.layout_mid:
			this.settingVoice.volume = 3;
			this.settingVoice.radioSilent.setChecked(false);
			this.settingVoice.radioLow.setChecked(false);
			this.settingVoice.radioMedium.setChecked(true);
			this.settingVoice.radioHigh.setChecked(false);
			break;
		case R.id.layout_high:
			this.settingVoice.volume = 100;
			this.settingVoice.radioSilent.setChecked(false);
			this.settingVoice.radioLow.setChecked(false);
			this.settingVoice.radioMedium.setChecked(false);
			this.settingVoice.radioHigh.setChecked(true);
			break;
		case R.id.typeLayout:
			// applyVolume runs before startActivity so the chosen level is applied before the
			// sub-screen opens; when changed is true the click does nothing at all.
			if (!this.settingVoice.changed) {
				this.settingVoice.applyVolume();
				intent.setClass(this.settingVoice, CellPromptType.class);
				this.settingVoice.startActivity(intent);
			}
			break;
		case R.id.modeLayout:
			if (!this.settingVoice.changed) {
				this.settingVoice.applyVolume();
				intent.setClass(this.settingVoice, CellPromptMode.class);
				this.settingVoice.startActivity(intent);
			}
			break;
		case R.id.precisionLayout:
			if (!this.settingVoice.changed) {
				this.settingVoice.applyVolume();
				intent.setClass(this.settingVoice, CellPromptPrecision.class);
				this.settingVoice.startActivity(intent);
			}
			break;
		case R.id.speedLayout:
			if (!this.settingVoice.changed) {
				this.settingVoice.applyVolume();
				intent.setClass(this.settingVoice, CellPromptSpeed.class);
				this.settingVoice.startActivity(intent);
			}
			break;
		}
	}
}
