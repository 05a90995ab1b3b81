/*
 * Applies the selected volume and finishes the voice settings screen, so the user returns to the
 * previous activity rather than to the map class.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingVoiceSaveExitListener implements View.OnClickListener {
	final CellAppSettingVoice settingVoice;
	
	AppSettingVoiceSaveExitListener(CellAppSettingVoice settingVoice) {
		this.settingVoice = settingVoice;
	}
	
	@Override
	public final void onClick(final View v) {
		this.settingVoice.applyVolume();		
		this.settingVoice.finish();
	}
}
