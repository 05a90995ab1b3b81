package com.uu.uueeye.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings screens that the network warning dialog offers.
 */
public final class SystemSettingsHelper {

	public static void openWifiSettings(Context context) {
		open(context, Settings.ACTION_WIFI_SETTINGS);
	}

	public static void openDataSettings(Context context) {
		open(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
	}


	private static void open(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
