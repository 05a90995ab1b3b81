/*
 * Holds process-wide static state for the map engine: screen size and density scale, the shared
 * tile cache and style manager, the downloader, the optional MapDataCallback and GasStationManager
 * helpers, and feature switches. Constructing an instance resolves the storage directory and
 * creates those helpers, replacing any made by an earlier instance. initScreen fills the screen
 * fields once per process.
 */
package com.solvevel.android.maps.datamanage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.DownloadRegion;
import com.solvevel.android.maps.GasStationManager;
import com.solvevel.android.maps.MapDataCallback;
import com.solvevel.android.maps.MapDownload;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataManager {

	public static int displayLevel=0;
	public static List<DownloadRegion> taskList = new ArrayList<DownloadRegion>();

	public static int densityDpi = DisplayMetrics.DENSITY_HIGH;
	public static float densityScale = 1.0f;
	
	public static int screenWidth;//获取屏幕横向像素
	public static int screenHeight;//获取屏幕纵向像素

	public static DataCache dataCache = new DataCache();
	public static Lock lock = new ReentrantLock();

	public static StyleManager pointCache = null;// 描述图层渲染信息的对象

	public static MapDownload mapDownload = null;
	public static MapDataCallback elecEye;
	public static GasStationManager gasStation;

	public static boolean elecEyeEnabled = true;
	public static boolean gasStationEnabled = true;
	public static boolean prefetchEnabled = true;
	public static boolean downloadEnabled = true;

	ArrayBlockingQueue<Double> valueQueue = new ArrayBlockingQueue<Double>(100, true);
	private Map<Short, Short> idMap = new HashMap<Short, Short>();

	/**
	 * Null until setStoragePath is called. The constructor fills in a default only while it is
	 * still null, so setStoragePath must run before the first construction to take effect.
	 */
	private static String storagePath = null;

	private static boolean metricsInitialized = false;

	public static void setStoragePath(String path) {
		storagePath = path;
	}

	public DataManager(Context context) {
		if (storagePath == null) {
			ApplicationInfo info = context.getApplicationInfo();
			// The default is the external storage root, a slash, then the package name.
			storagePath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + info.packageName;
		}

		mapDownload = new MapDownload(storagePath);
		SolvevelManager.dataPrefetch.requestDataPrefetch(mapDownload);
		SolvevelManager.requestScreenStatusChanged(mapDownload);
		if (SolvevelManager.getElecEyeStatus()) { // 初始化电子眼
			elecEye = new MapDataCallback(storagePath);
		}
		if (SolvevelManager.getGasStationStatus()) { // 初始化加油站
			gasStation = new GasStationManager(storagePath);
		}
	}

	public void initScreen(DisplayMetrics metrics) {
		// The flag is static, so later calls from any instance are ignored, even when they pass
		// different metrics.
		if (metricsInitialized == false) {
			metricsInitialized = true;
			if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
				// 480x800 的屏幕保持默认缩放
				if ((metrics.widthPixels == 480 && metrics.heightPixels == 800)
						|| (metrics.widthPixels == 800 && metrics.heightPixels == 480)) {

				} else {// 补齐高分屏
					// The longer side divided by 800 gives the scale: a 720x1280 high-density
					// screen gets 1280 / 800 = 1.6.
					densityScale = (float) ((metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels
							: metrics.widthPixels) / 800.0);
				}
			} else {
				// The scale is relative to 240 dpi, so 320 dpi gives about 1.33 and 160 dpi gives
				// about 0.67.
				densityScale = metrics.densityDpi / 240.0f;
			}

			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			densityDpi = metrics.densityDpi;
			// The style manager is created only here, so pointCache stays null until initScreen
			// runs.
			DataManager.pointCache = new StyleManager();
		}
	}

	public static int getMinLevel() {
		return LevelManage.getMinLevel();
	}

	public static int getMaxLevel() {
		return LevelManage.getMaxLevel();
	}

	public static boolean isCoveredByDownload(TileKey blockID) {
		// Runs an inclusive overlap test on both axes against each download region. Touching edges
		// count as covered, the first hit returns true, and an empty taskList gives false. Top is
		// compared as the larger value and bottom as the smaller.
		GeoRect rect = blockID.getRect2();
		for (DownloadRegion region : DataManager.taskList) {
			if (rect.getLeft() <= region.currentParams.geoRect.getRight()
					&& rect.getRight() >= region.currentParams.geoRect.getLeft()) {
				if (rect.getBottom() <= region.currentParams.geoRect.getTop()
						&& rect.getTop() >= region.currentParams.geoRect.getBottom()) {
					return true;
				}
			} else {
				continue;
			}
		}
		return false;
	}

	public void trimCache() {
		dataCache.trimToSize();
	}

	public void releaseAll() {
		dataCache.clearEntries();
		// Empties the cache entry list, then reinitialises the shared downloader, which the
		// constructor must already have created.
		mapDownload.init();
	}
}
