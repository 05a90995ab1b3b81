/*
 * Process-wide startup on the first onCreate. It records the start time, gives the application
 * context to SolvevelManager, reads manifest meta-data and the package version into static fields,
 * sets up storage and installs the exception handler. Other code reads these static fields as
 * global configuration, so they hold their defaults (empty strings, engineMode 2) until onCreate
 * runs.
 */
package com.uu.uueeye.uicell.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;

public class GlobalApplication extends Application {

	public static Context	appContext	 		   = null;
	public static boolean	initialized  		   = false;
	public static Boolean	appFlag		   		   = false;
	/** Set while the app is in the background (UIActivity.GotoBackGround / GotoFront). */
	public static boolean	inBackground		   = false;

	public static String appName                 = "";
	public static String	versionCode				= "";
	public static String	appKey					= "";
	public static String versionName				= "";
	public static String	channelKey				= "";
	public static String	useAppKey				= "";
	public static String	channel					= "";
	
	public static int engineMode = 2;

	private static long startTime;
	
	public static long getStartTime() {
		return startTime;
	}
	
	/**
	 * Reads a string from the application's manifest meta-data. It returns
	 * Delimiters.DEFAULT_VALUE when the lookup throws, for example when there is no meta-data
	 * bundle. It returns null when the bundle exists but lacks the key, since Bundle.getString
	 * returns null then.
	 */
	private static String readMetaData(String key, Context context) {
		String value = Delimiters.DEFAULT_VALUE;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// If the static flag is already set, the program exits instead of repeating setup.
		if (initialized) {
			UIActivity.ExitProgram();
		} else {
			initialized = true;
			startTime = System.currentTimeMillis();
			// appContext is assigned inside the call, so it is set before SolvevelManager receives
			// it.
			SolvevelManager.initContext(appContext = this.getApplicationContext());
			appKey       = readMetaData("TORDAVIK_APP_KEY", this);
			channelKey   = readMetaData("TORDAVIK_CHANNEL_KEY", this);
			useAppKey   = readMetaData("USE_APPKEY", this);
			channel = readMetaData("TORDAVIK_CHANNEL_KEY", this);
            appName      = readMetaData("TORDAVIK_APP_NAME", this);
			try {
				// versionCode is kept as a decimal string, so 12 becomes "12". If the package
				// lookup throws, both version fields keep their previous values.
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode+"";
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
            // The default engineMode of 2 is replaced here by the storage setup result. The
            // exception handler is registered last, after every field is filled.
            engineMode = StoragePaths.initStorage();
			CellExceptionHandler.getInstance().register();
		}

	}
}
