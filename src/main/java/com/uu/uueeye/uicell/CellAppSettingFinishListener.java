/*
 * Closes the settings screen by finishing its activity when clicked; nothing is saved here.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellAppSettingFinishListener implements View.OnClickListener {
	final CellAppSetting activity;

	CellAppSettingFinishListener(CellAppSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
