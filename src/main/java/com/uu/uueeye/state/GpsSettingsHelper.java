package com.uu.uueeye.state;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system screen where location sources (GPS) are switched on.
 */
public final class GpsSettingsHelper {

	public static void openLocationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
