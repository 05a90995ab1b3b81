/*
 * Shows a volume choice as four rows (silent, low, medium, high) on the voice-prompt screen and
 * can push the chosen level to the audio provider. onCreate loads the stored "media_volume" value
 * into both volume and savedVolume and checks the matching radio button. Every row, including the
 * type, mode, precision and speed rows, reports to one shared option listener. applyVolume, which
 * the back key calls, compares the two fields, so it does nothing unless volume changed after
 * onCreate.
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

public class CellAppSettingVoice extends UIActivity {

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

	boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_voice);

		TextView text = (TextView) findViewById(R.id.head_text);
		text.setText("语音提醒");

		findViewById(R.id.head_text_save).setOnClickListener(
				new AppSettingVoiceSaveExitListener(this));

		findViewById(R.id.head_close).setOnClickListener(
				new AppSettingVoiceExitListener(this));

		findViewById(R.id.typeLayout).setOnClickListener(itemClickListener);
		findViewById(R.id.modeLayout).setOnClickListener(itemClickListener);
		findViewById(R.id.precisionLayout).setOnClickListener(itemClickListener);
		findViewById(R.id.speedLayout).setOnClickListener(itemClickListener);
		radioSilent = (RadioButton) findViewById(R.id.radio_mute);
		// The radio buttons are made non-clickable so taps land on the surrounding rows, which
		// carry the listener; the buttons only show the state set in code.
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

	/**
	 * A value of 0 mutes and is stored at once; any other value unmutes, asks adjustIncrease for
	 * that level and is stored only when the call returns 1, so a refused change leaves the stored
	 * setting as it was.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the rows.
	 */
	private android.view.View.OnClickListener itemClickListener = new AppSettingVoiceOptionListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The volume is applied first, and the super call below still runs the default back
			// handling.
			applyVolume();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		changed = false;
	}

}
