package com.uu.engine.core;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.uu.uueeye.uicell.base.GlobalApplication;

public final class SystemServices {
	private static Context context = GlobalApplication.appContext;

	private static AudioManager audioManager;
	private static TelephonyManager telephonyManager;
	private static LocationManager locationManager;
	private static ConnectivityManager connectivityManager;
	private static SensorManager sensorManager;

	public static AudioManager getAudioManager() {
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}

		return audioManager;
	}

	public static TelephonyManager getTelephonyManager() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		return telephonyManager;
	}

	public static LocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}

		return locationManager;
	}

	public static ConnectivityManager getConnectivityManager() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		return connectivityManager;
	}

	public static SensorManager getSensorManager() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
		}

		return sensorManager;
	}

}
