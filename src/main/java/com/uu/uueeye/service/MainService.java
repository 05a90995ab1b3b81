package com.uu.uueeye.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.solvevel.android.log.LogReportAgent;
import com.uu.common.Bootstrap;
import com.uu.common.Config;
import com.uu.engine.core.manager.GpsController;
import com.uu.engine.location.LocationProvider;
import com.uu.uueeye.app.AppConfig;
import com.uu.uueeye.app.AppState2;
import com.uu.uueeye.uiCell.base.UIActivity;

/**
 * Background service that starts the GPS engine modules, reports boot with the last known
 * position, and runs MainServiceWorker on its own thread.
 */
public class MainService extends Service {
	private Thread workerThread;
	
	@Override
	public void onCreate(){
		super.onCreate();
		setForeground(true);
		
        // If the started flag is not set, the whole process exits here, before any module is
        // initialised.
        if(!AppState2.started){
        	System.exit(0);
        }
        // Order matters: storage is initialised before tracking starts, and the location provider
        // is prepared before it is started.
        GpsController.getStorageModule().init();
        GpsController.getTrackingModule().start();
        GpsController.getLocationProvider();
        LocationProvider.prepare();
		GpsController.getLocationProvider().start();
		Bootstrap.init();
		GpsController.getServiceModule().init();
		if(Config.getFlag()==1){
			AppConfig.setFlag(true);
		}else{
			AppConfig.setFlag(false);
		}
		
        AppState2.serviceRunning=true;
        GpsController.getLocationProvider();
        Location loc=LocationProvider.getLastLocation();
        long lat=0;
        long lon=0;
        // With no last fix, both stay 0 and the boot report carries 0,0.
        if(loc!=null){
        	// degrees to 1/2560 arc-second units
        	lat=(long)(loc.getLatitude()*3600*2560);
        	lon=(long)(loc.getLongitude()*3600*2560);
        }
		LogReportAgent.onBoot(true, lon, lat);
        
		workerThread=new Thread(new MainServiceWorker(this));
		workerThread.start();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Each teardown step has its own try, so a failure in one still lets the later ones run.
		try{
			if(workerThread!=null){
				if(!workerThread.isInterrupted()){
					workerThread.interrupt();
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
		try{
			GpsController.getTrackingModule().stop();
		}catch(Exception ex){}
		try{
			GpsController.getLocationProvider().stop();
		}catch(Exception ex){}
		try{
			if(UIActivity.engine!=null){
				UIActivity.engine.shutdown();
			}
		}catch(Exception ex){}
	}
	@Override
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start this service.
		return null;
	}
	@Override 
	public boolean onUnbind(Intent intent){
		return super.onUnbind(intent);
	}
}
