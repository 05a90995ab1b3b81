/*
 * Routes taps on the setting rows to their sub-screens. When the activity's changed flag is clear,
 * it saves all settings and then starts the screen that matches the tapped row's view id.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import com.uu.uueeye.R;

final class AppSettingClickListener implements View.OnClickListener {
	final CellAppSetting activity;

	AppSettingClickListener(CellAppSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// While changed is true the tap is ignored: nothing is saved and no screen opens.
		if (!this.activity.changed) {
			// Saving happens before the switch, so it runs for every tapped row.
			CellAppSetting.saveAll(this.activity);
			Intent intent = new Intent();
			switch (view.getId()) {
				case R.id.app_setting_eeye_type_layout:
					intent.setClass(this.activity, CellPromptType.class);
					break;
				case R.id.app_setting_eeye_scope_layout:
					intent.setClass(this.activity, CellPromptPrecision.class);
					break;
				case R.id.app_setting_eeye_speed_layout:
					intent.setClass(this.activity, CellPromptSpeed.class);
					break;
				case R.id.app_setting_volume_layout:
					intent.setClass(this.activity, CellAppSettingVolume.class);
					break;
				case R.id.app_setting_map_layout:
					intent.setClass(this.activity, CellAppSettingMap.class);
					break;
				case R.id.app_setting_help_layout:
					intent.setClass(this.activity, CellHelp.class);
			}

			this.activity.startActivity(intent);
		}
	}
}
