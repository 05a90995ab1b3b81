/*
 * Click handler that saves the shared settings screen's values, then finishes that screen, so
 * settings are stored before it closes.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppSettingBackClick implements View.OnClickListener {

	AppSettingBackClick(CellAppSettingCommonality commonality) {
		this.commonality = commonality;
	}
	@Override
	public final void onClick(View view) {
		commonality.saveSettings();
		commonality.finish();
	}
	
	final CellAppSettingCommonality commonality;
}
