/*
 * Click listener that saves the map settings and then closes the settings activity, so the values
 * are stored before it finishes.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SettingMapClickListener implements android.view.View.OnClickListener {

	final CellAppSettingMap activity;
	
	SettingMapClickListener(CellAppSettingMap activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.saveSettings();
		this.activity.finish();
	}
}
