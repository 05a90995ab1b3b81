package com.uu.engine.core;

import com.uu.engine.audio.AudioProvider;
import com.uu.engine.location.LocationService;
import com.uu.engine.phone.TelePhonyProvider;
import com.uu.engine.sensor.OrientationSensor;
import com.uu.engine.vibrate.VibratorController;

public class ProviderHub {
	public static ProviderHub instance;
	private AudioProvider audioProvider = new AudioProvider();
	private TelePhonyProvider telephonyProvider = new TelePhonyProvider();
	private LocationService systemMonitor = LocationService.getInstance();
	private OrientationSensor networkMonitor = new OrientationSensor();
	private VibratorController locationTracker = new VibratorController();

	private ProviderHub() {
	}

	public static ProviderHub getInstance() {
		if (instance == null) {
			synchronized (ProviderHub.class) {
				if (instance == null) {
					instance = new ProviderHub();
				}
			}
		}
		return instance;
	}

	public final OrientationSensor getNetworkMonitor() {
		return this.networkMonitor;
	}

	public final AudioProvider getAudioProvider() {
		return this.audioProvider;
	}

	public final VibratorController getLocationTracker() {
		return this.locationTracker;
	}

	public final TelePhonyProvider getTelephonyProvider() {
		return this.telephonyProvider;
	}

	public final LocationService getSystemMonitor() {
		return this.systemMonitor;
	}

	public final void startAll() {
		this.audioProvider.start();
		this.networkMonitor.start();
		this.telephonyProvider.start();
		this.systemMonitor.startLocating();
	}

	public final void stopAll() {
		this.audioProvider.requestStop();
		this.telephonyProvider.stop();
		this.systemMonitor.stopLocating();
		this.networkMonitor.stop();
	}
}
