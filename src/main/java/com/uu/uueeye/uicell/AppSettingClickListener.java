package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class AppSettingClickListener implements View.OnClickListener {
	final CellAppSetting activity;

	AppSettingClickListener(CellAppSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Navigation is blocked while changed is set; settings are saved before any sub-screen
		// opens.
		if (!this.activity.changed) {
			CellAppSetting.saveAll(this.activity);
			Intent intent = new Intent();
			// Each clicked view id picks the settings screen to open.
			switch (view.getId()) {
				case 2131492931:
					intent.setClass(this.activity, CellPromptType.class);
					break;
				case 2131492932:
					intent.setClass(this.activity, CellPromptPrecision.class);
					break;
				case 2131492933:
					intent.setClass(this.activity, CellPromptSpeed.class);
					break;
				case 2131492934:
					intent.setClass(this.activity, CellAppSettingVolume.class);
					break;
				case 2131492935:
					intent.setClass(this.activity, CellAppSettingMap.class);
					break;
				case 2131492936:
					intent.setClass(this.activity, CellHelp.class);
			}

			this.activity.startActivity(intent);
		}
	}
}
