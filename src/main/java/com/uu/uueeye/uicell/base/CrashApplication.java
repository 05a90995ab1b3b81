/*
 * Runs once when the application process starts. It switches the global debug and test flags off
 * and records the start time, then passes the application context to a holder and to each module's
 * init, and starts the engine only after all of that.
 */
package com.uu.uueeye.uicell.base;

import android.app.Application;

import com.uu.engine.core.service.EngineManager;
import com.uu.engine.core.service.GpsController;
import com.uu.modules.AccountModule;
import com.uu.modules.BackupModule;
import com.uu.modules.CacheModule;
import com.uu.modules.ClockModule;
import com.uu.modules.ConfigModule;
import com.uu.modules.DatabaseModule;
import com.uu.modules.FileModule;
import com.uu.modules.GeoModule;
import com.uu.modules.MediaModule;
import com.uu.modules.PreferenceModule;
import com.uu.modules.QueueModule;
import com.uu.uueeye.common.AppGlobals;

public class CrashApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		AppGlobals.debugEnabled = false;
		AppGlobals.testEnabled = false;
		// Wall-clock milliseconds at process start, taken before any module is set up.
		AppGlobals.startTime = System.currentTimeMillis();
		// The context holder is filled first, ahead of every module init below.
		AppContextHolder.getInstance().init(getApplicationContext());
		EngineManager.init(getApplicationContext());
		GpsController.init(getApplicationContext());
		ConfigModule.init(getApplicationContext());
		AccountModule.init(getApplicationContext());
		// This module's init is the only one here that takes no context.
		ClockModule.init();
		PreferenceModule.init(getApplicationContext());
		FileModule.init(getApplicationContext());
		DatabaseModule.init(getApplicationContext());
		QueueModule.init(getApplicationContext());
		MediaModule.init(getApplicationContext());
		GeoModule.init(getApplicationContext());
		BackupModule.init(getApplicationContext());
		CacheModule.init(getApplicationContext());
		// Started last, so every init call above has already returned.
		EngineManager.start();
	}
}
