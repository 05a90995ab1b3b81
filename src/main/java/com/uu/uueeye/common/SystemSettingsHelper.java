package com.uu.uueeye.common;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Opens the system settings screens that the network warning dialog offers, and reads the media
 * volume.
 */
public final class SystemSettingsHelper {

	public static void openWifiSettings(Context context) {
		open(context, Settings.ACTION_WIFI_SETTINGS);
	}

	public static void openDataSettings(Context context) {
		open(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
	}

	/** True when the music stream, which carries the voice prompts, is at volume 0. */
	public static boolean isMediaVolumeMuted(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}

	private static void open(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
