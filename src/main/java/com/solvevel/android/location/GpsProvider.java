/*
 * Owns the GPS side of locating: startUpdates and stopUpdates register and remove a GpsListener
 * with the system LocationManager, guarded by ProviderHub.gpsRunning so repeated calls do nothing.
 * GpsListener reaches back into locationManager, netTimer and netTask, and its fixes and status
 * reports leave through onLocation and onStatus to ProviderHub. NetFallbackTask starts network
 * locating while GPS has no fix.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.LogLibrary;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GpsProvider {
	
	private static Lock startLock = new ReentrantLock();
	private static Lock stopLock  = new ReentrantLock();
	
	LocationManager locationManager = null; //GPS定位服务 
    
    Timer netTimer = null;
    NetFallbackTask netTask = null;
    
    private LocationListener listener = new GpsListener(this);
	
	public GpsProvider( Context ctx ) {

		if( locationManager == null )
		{			
			locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
			
			try{
				// Set through SolvevelLocationManager.initLocationInfo; the commands ask the GPS
				// engine to inject time and XTRA assistance data, and only at construction.
				if(SolvevelLocationManager.isSendXtra){
					// 由于手机限制，这里才去加载星历数据
					locationManager.sendExtraCommand("gps", "force_time_injection", new Bundle());
					locationManager.sendExtraCommand("gps", "force_xtra_injection", new Bundle());
				}
			}catch(Exception ex){
				LogLibrary.sendOnlyOnceTimeDebug(ex);
			}
		}
	}
	
    public void startUpdates(){   	
    	
    	startLock.lock();
    	
    	try{
        	if( ProviderHub.gpsRunning )
        		return ;
        	   	
        	try{
        		// Fixes come on the main thread, whichever thread starts locating (the demo's has no Looper).
        		if ( listener != null )
        			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, listener, Looper.getMainLooper());
        		// Reached only if the request did not throw, so a failed request leaves gpsRunning
        		// false and a later call tries again.
        		ProviderHub.gpsRunning = true;
        	}catch(Exception ex ){
        		LogLibrary.sendOnlyOnceTimeDebug(ex);
        	}
    	}finally{
    		startLock.unlock();
    	}      	
    }

    public void stopUpdates()
    {
    	stopLock.lock();
    	try{
    		// When GPS is not running, the fallback timer is left untouched.
    		if( ProviderHub.gpsRunning == false )
    			return ;
    		
    		if (netTimer != null)
    		{
    			netTimer.cancel();
    			netTimer = null;
    			netTask = null;
    		}
    		
    		if (listener != null)
    		{
    		    locationManager.removeUpdates(listener);    		  
    		} 
    		// Clearing gpsFixed lets BaiduProvider.startLocating run again.
    		ProviderHub.gpsFixed = false;
    		ProviderHub.gpsRunning = false;
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    		stopLock.unlock();
    	}    	
    }

    final void onLocation(Location location) {
    	ProviderHub.dispatchLocation(location);
    }

    final void onStatus(String provider, int status, Bundle extras) {
    	ProviderHub.dispatchStatus(provider, status, extras);
    }

	/**
	 * Runs on netTimer's thread each period and checks gpsFixed at run time, so a fix obtained
	 * meanwhile suppresses the start.
	 */
	class NetFallbackTask extends TimerTask {
		@Override
		public void run() {
			if (!ProviderHub.gpsFixed) {
				SolvevelManager.getSolvevelLocationManager().startNet();
			}
		}
	}
}
