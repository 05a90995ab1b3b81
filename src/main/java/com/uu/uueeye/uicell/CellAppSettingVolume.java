/*
 * Lets the user pick the media volume from four rows (silent, low, medium, high) kept under the
 * "media_volume" setting. onCreate reads the stored value into volume and savedVolume and checks
 * the matching button, row taps go to one shared option listener, and applyVolume sends a changed
 * level to the audio provider when the back key is pressed.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uu.engine.audio.AudioProvider;
import com.uu.engine.core.ProviderHub;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellAppSettingVolume extends UIActivity {

	int volume;
	RadioButton radioSilent;
	RadioButton radioLow;
	RadioButton radioMedium;
	RadioButton radioHigh;
	private LinearLayout layoutSilent;
	private LinearLayout layoutLow;
	private LinearLayout layoutMedium;
	private LinearLayout layoutHigh;

	private int savedVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_volume);

		TextView text = (TextView) findViewById(R.id.head_text);
		text.setText("音量");

		findViewById(R.id.head_text_save).setOnClickListener(
				new AppSettingVolumeSaveExitListener(this));

		findViewById(R.id.head_close).setOnClickListener(
				new AppSettingVolumeExitListener(this));

		radioSilent = (RadioButton) findViewById(R.id.radio_mute);
		// Radio buttons ignore taps so the enclosing rows, which hold the listener, receive them;
		// the buttons only reflect state set in code.
		radioSilent.setClickable(false);
		layoutSilent = (LinearLayout) findViewById(R.id.layout_mute);
		layoutSilent.setOnClickListener(itemClickListener);
		radioLow = (RadioButton) findViewById(R.id.radio_low);
		radioLow.setClickable(false);
		layoutLow = (LinearLayout) findViewById(R.id.layout_low);
		layoutLow.setOnClickListener(itemClickListener);
		radioMedium = (RadioButton) findViewById(R.id.radio_mid);
		radioMedium.setClickable(false);
		layoutMedium = (LinearLayout) findViewById(R.id.layout_mid);
		layoutMedium.setOnClickListener(itemClickListener);
		radioHigh = (RadioButton) findViewById(R.id.radio_high);
		radioHigh.setClickable(false);
		layoutHigh = (LinearLayout) findViewById(R.id.layout_high);
		layoutHigh.setOnClickListener(itemClickListener);

		volume = VersionSettingsStore.getInt("media_volume");

		savedVolume = volume;

		// 根据保存的音量选中对应选项
		switch (volume) {
		case 0:
			radioSilent.setChecked(true);
			break;

		case 2:
			radioLow.setChecked(true);
			break;

		case 3:
			radioMedium.setChecked(true);
			break;

		case 100:
			radioHigh.setChecked(true);
			break;

		default:
			radioSilent.setChecked(true);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created at construction time, before onCreate runs, so it is ready when the rows are wired.
	 */
	private android.view.View.OnClickListener itemClickListener = new AppSettingVolumeOptionListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Applies the choice, then lets the super call perform the default back handling.
			applyVolume();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Example: saved 0 and chosen 2 unmutes, calls adjustIncrease(2) and stores 2 only if the call
	 * returns 1; choosing 0 mutes and stores without any status check.
	 */
	final void applyVolume() {
		if (volume != savedVolume) {
			if ((volume == 0)) {
				ProviderHub.getInstance().getAudioProvider().setMuted(true);
				VersionSettingsStore.putInt("media_volume", volume);
			} else {
				ProviderHub.getInstance().getAudioProvider().setMuted(false);
				int _status1 = ProviderHub.getInstance().getAudioProvider().adjustIncrease(volume);
				if (_status1 == 1) {
					VersionSettingsStore.putInt("media_volume", volume);
				}
			}
		}
	}
}
