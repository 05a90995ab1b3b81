/*
 * Shares locating state across providers through static flags and fields, and builds each provider
 * only once because they are kept in static fields. Instance methods start and stop providers,
 * using this hub's interval for network and Baidu sessions, and the static dispatch methods pass
 * every provider's results on to SolvevelLocationManager.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class ProviderHub {
	/**
	 * Written by the providers and their callbacks; gpsFixed also gates
	 * BaiduProvider.startLocating and the network fallback.
	 */
	public static boolean gpsFixed     = false;
	public static boolean networkFixed = false;
	public static boolean baiduFixed = false;
	public static boolean gpsRunning = false;
	public static boolean sessionActive = false;
	public static boolean baiduRunning = false;
	public static GpsProvider gpsProvider = null;
	public static BaiduProvider baiduProvider = null;
	public static CellWifiLocator networkProvider = null;
	/**
	 * Adaptive accuracy gate used by BaiduProvider.handleLocation; maxAccuracy starts at 2000 and
	 * is capped there on accepted fixes.
	 */
	public static int accuracyMisses = 0;
	public static int maxAccuracy = 2000;
	public static boolean hasFix = false;
	
	/**
	 * Default 60000, passed to network and Baidu locating.
	 */
	private int interval = 60000;
	
	public ProviderHub(Context context) {
		initProviders(context);
	}

	private void initProviders(Context context) {
		if( gpsProvider == null )
			gpsProvider = new GpsProvider(context);
		
		if( networkProvider == null )
			networkProvider = new CellWifiLocator(context);
		
		if( baiduProvider == null )
			baiduProvider = new BaiduProvider(context);
	}
	
	/**
	 * 执行开启GPS方法
	 */
	public void startGps() {

		if (gpsProvider != null)
			gpsProvider.startUpdates();
	}
	
	public void startNet(){
		if( networkProvider != null){
			networkProvider.startLocating(interval);
		}
	}
	
	public void startBaidu(){
		if( baiduProvider != null){
			baiduProvider.startLocating(interval);
		}
	}
	
	/**
	 * Changing the interval immediately restarts network locating with it.
	 */
	public void setInterval(int interval){
		this.interval = interval;
		startNet();
	}

	/**
	 * 执行停止GPS 的方法
	 */
	public void stopGps() {

		if (gpsProvider != null) {
			gpsProvider.stopUpdates();
		}
	}
	
	public void stopBaidu(){
		if(baiduProvider != null)
			baiduProvider.stopLocating();
	}
	
	public void stopNet(){
		stopNetProvider();
	}

	/**
	 * Static, so it needs no hub instance.
	 */
	public static void stopNetProvider() {
		if( networkProvider != null)
			networkProvider.stopLocating();
	}

	/**
	 * Every provider's results funnel through these methods into SolvevelLocationManager's static
	 * handlers.
	 */
	public static void dispatchLocation(Location l) {
		SolvevelLocationManager.LocationChanged(l);
	}

	public static void dispatchStatus(String provider, int status, Bundle extras) {
		SolvevelLocationManager.StatusChanged(provider, status, extras);
	}

	public static void dispatchProviderDisabled(String provider) {
		SolvevelLocationManager.onProviderDisabled(provider);
	}

	public static void dispatchProviderEnabled(String provider) {
		SolvevelLocationManager.onProviderEnabled(provider);
	}
	
	



}
