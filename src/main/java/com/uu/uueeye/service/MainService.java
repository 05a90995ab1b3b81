package com.uu.uueeye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.uu.uueeye.uicell.base.GlobalApplication;

/**
 * Background service started by StartUp's setup (StartupTasks) and stopped by UIActivity.ExitProgram.
 * It keeps the process in the foreground and runs MainServiceWorker, which reports screen on/off,
 * on its own thread. The location engine is started by the setup threads (ProviderHub.startAll)
 * and the boot report is sent by AppBootstrap.
 */
public class MainService extends Service {
	private Thread workerThread;
	
	@Override
	public void onCreate(){
		super.onCreate();
		setForeground(true);
		
        // If the program was not started through StartUp, the whole process exits here.
        if(!GlobalApplication.initialized){
        	System.exit(0);
        }
		workerThread=new Thread(new MainServiceWorker(this));
		workerThread.start();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		try{
			if(workerThread!=null){
				if(!workerThread.isInterrupted()){
					workerThread.interrupt();
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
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
