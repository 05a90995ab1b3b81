/*
 * Static entry point that wires up the map engine. initContext stores the Android Context and
 * loads configuration from it. initMap then uses that context to set storage paths, start the
 * download, parse and prefetch workers, load a native library and styles, and create the location
 * manager. The other methods are thin delegations to level, style, configuration and session
 * classes, plus cache-clearing calls, a screen-state listener list, and VR/MR switches that reach
 * a lazily created TrackOverlayManager through FeatureController. Because context is a static
 * field read by initMap and getSolvevelLocationManager, initContext has to run before either of
 * them.
 */
package com.solvevel.android;

import android.content.Context;
import android.util.Log;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.config.Configure;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.location.ListenerEntry;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.GasStationManager;
import com.solvevel.android.maps.MapDataCallback;
import com.solvevel.android.maps.MapDownload;
import com.solvevel.android.maps.MapLocationListener;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.TileFileStore;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.datamanage.DataCache;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.dataprefetch.DataPrefetch;
import com.solvevel.android.rm.dataprefetch.PrefetchThread;
import com.solvevel.android.rm.io.MatchLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图相关服务管理类
 */
public class SolvevelManager {
    /**
     * Set only by initContext; initMap hands it to NetManager, SwitchMode, StyleManager, MapView
     * and the location manager, so it is null until initContext runs.
     */
    public static Context context;

    /**
     * volatile lets the unsynchronised first check in getSolvevelLocationManager see a manager
     * published by another thread.
     */
    private static volatile SolvevelLocationManager solvevelLocationManager = null;

    public static DataPrefetch dataPrefetch = new DataPrefetch();
    /**
     * Runs the shared dataPrefetch; clearLocalDataMM swaps in a fresh PrefetchThread around the
     * same object instead of restarting this one.
     */
    private static PrefetchThread prefetchThread = new PrefetchThread(dataPrefetch);

    public static DownloadManager downloadManager = new DownloadManager();
    public static ParseManager parseManger = new ParseManager();

    private static boolean initElecEye = false;
    private static boolean initGasStation =false;

    private static MapLocationListener locationListener = new MapLocationListener();
    private static OfflineDataManager offlineDataManager;

    /**
     * Kept free of duplicates by requestScreenStatusChanged and notified in registration order; no
     * locking guards it.
     */
    private static List<ScreenStatusListener> screenStatusListeners = new ArrayList<ScreenStatusListener>();

    public static interface ScreenStatusListener {
        void onScreenStatusChanged(boolean isOn);
    }

    /**
     * Points the tile store, the road-matching data and the match log at the same root directory.
     */
    private static void setDataPath(String dataPath) {
        DataManager.setStoragePath(dataPath);
        RMDataManage.setDataPath(dataPath);
        MatchLogger.setLogDir(dataPath);
    }

    /**
     * Calling this again replaces the stored context for every later caller.
     */
    public static void initContext(Context context){
        SolvevelManager.context = context;
        ConfigLoader.getInstance().init(context);
    }

    /**
     * @param storePath :离线地图数据的存储路径
     * @param isDayMode :是否是白天地图
     */
    public static void initMap(String storePath, boolean isDayMode){
        //做一个整体的异常捕捉
        try {
        // The first step that fails skips every later step, and the catch block logs it.
        // The order of the steps therefore decides how far initialisation gets.
        applyDayNightMode(isDayMode);

        // Storage paths are in place before any worker is started below.
        setDataPath(storePath);

        NetManager.init(context);

        downloadManager.start();
        parseManger.start();
        prefetchThread.start();
        // offlineDataManager is assigned only here, so initOffline and getOfflineDataManager
        // depend on initMap having reached this line.
        offlineDataManager = new OfflineDataManager(storePath);

        // A load failure raises UnsatisfiedLinkError, an Error rather than an Exception, which is
        // why the handler catches Throwable; when it fails, switchmode stays null and no styles
        // are loaded.
        System.loadLibrary("sdk_decrypt");

        switchmode = new SwitchMode(context);

        //加载地图资源
        StyleManager.loadStyles(context);
        MapView.initTel(context);

        // Creating the location manager last means its road-matching listener is registered only
        // after every earlier step succeeded.
        getSolvevelLocationManager();
        } catch (Throwable t) {
            // The failure is logged and not rethrown, so the caller returns normally even when
            // initialisation stopped partway.
            Log.e("mapcore", "initMap failed", t);
        }
    }
    /**
     * 清空地图数据
     */
    public static void clearLocalDataMap() {
        // Each clearLocalData method reads a static TileFileStore that may be null, and the delete
        // is then skipped.
        TileFileStore store = MapDownload.sdcardPool;

        if (store != null) store.delete();
    }

    /**
     * 清空电子眼数据
     */
    public static void clearLocalDataEEye() {
        TileFileStore store = MapDataCallback.tileCache;
        if (store != null) store.delete();
    }

    /**
     * 清空加油站数据
     */
    public static void clearLocalDataGasStation() {
        TileFileStore store = GasStationManager.gasStationCache;
        if (store != null) store.delete();
    }

    /**
     * 清除地图内存数据
     */
    public static void clearMapMemory() {
        // Only when tele exists are its contents released; the three DataManager switches are then
        // set back to true.
        if (MapView.tele != null) {
            MapView.tele.releaseAll();
            DataManager.elecEyeEnabled = true;
            DataManager.downloadEnabled = true;
            DataManager.prefetchEnabled = true;
        }
    }

    /**
     * Clears the road-matching cache, then, if a RoadMatching corrector is registered, stops its
     * thread, every listener adapter thread and the prefetch thread, waits for them to end, and
     * re-initialises and restarts them all.
     */
    public static void clearLocalDataMM() {
        DataCache cache = RMDataManage.pool;

        if (cache != null) cache.clear();

        if (solvevelLocationManager != null) {
            RoadMatching corrector = (RoadMatching) solvevelLocationManager.getCorrector(RoadMatching.class);
            if (corrector != null) {
                corrector.overRMThread();

                List<ListenerEntry> listenners = corrector.getmSMLocationListener();
                for (int i = 0; i < listenners.size(); i++) {
                    listenners.get(i).adapter.requestStop();
                }

                // Stopping the prefetch thread as well lets dataPrefetch be re-initialised below
                // while no thread is running it.
                prefetchThread.requestStop();

                // Polls at most 50 times with a 200 ms sleep before each check, so the wait is
                // bounded at about 50 × 200 ms = 10 s; i lives outside the loop so the test below
                // can tell a break from running out of passes.
                int i = 0;
                for (; i < 50; i++) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }

                    // flag stays true only if the matching thread, every adapter thread and the
                    // prefetch thread are all dead on this pass.
                    boolean flag = true;

                    if (corrector.roadMatchingThread.isAlive()) {
                        flag = false;
                    }
                    for (int j = 0; j < listenners.size(); j++) {
                        if (listenners.get(j).adapter.thread.isAlive())
                            flag = false;
                    }
                    if (prefetchThread.isAlive()) {
                        flag = false;
                    }

                    if (flag)
                        break;
                }

                // i reaches 50 only when every pass still found a live thread; nothing is then
                // re-initialised and the stopped threads stay stopped.
                if (i < 50) {
                    PrintLog.d("mapcore", "开始初始化...");

                    // i is reused as the adapter index once its poll count is no longer needed.
                    corrector.init();
                    for (i = 0; i < listenners.size(); i++) {
                        listenners.get(i).adapter.restart();
                    }
                    dataPrefetch.init();
                    // A new PrefetchThread is built around the same, freshly initialised
                    // dataPrefetch rather than reusing the finished thread.
                    prefetchThread = new PrefetchThread(dataPrefetch);
                    prefetchThread.start();

                    PrintLog.d("mapcore", "初始化结束");
                }
            }
        }
    }

    public static void setInitElecEye(boolean isInit){
        initElecEye = isInit;
    }

    public static boolean getElecEyeStatus() {
        return initElecEye;
    }

    public static void setInitGasStation(boolean isInit){
        initGasStation = isInit;
    }

    public static boolean getGasStationStatus() {
        return initGasStation;
    }
    
    /**
     * 添加屏幕状态监听器
     */
    public static void requestScreenStatusChanged(ScreenStatusListener listener){
    	// The contains check keeps a listener from being registered, and so notified, twice.
    	if(!screenStatusListeners.contains(listener))
    	  screenStatusListeners.add(listener);
    }
    

    /**
     * This is an instance method, unlike the rest of the class, so calling it needs a
     * SolvevelManager object.
     */
    public void removeScreenStatusChanged(ScreenStatusListener listener){
    	screenStatusListeners.remove(listener);
    }
    /**
     * 通知屏幕状态变化
     */
    public static void setScreenStatusChanged(boolean screenOn){
    	// Listeners run on the caller's thread; one that adds or removes a listener inside its
    	// callback would make this for-each throw ConcurrentModificationException.
    	for(ScreenStatusListener listener : screenStatusListeners){
    		listener.onScreenStatusChanged(screenOn);
    	}
    }

    /**
     * 获取定位管理单例
     */
    public static SolvevelLocationManager getSolvevelLocationManager(){
        // Double-checked locking: the volatile read skips the lock once a manager exists, and the
        // second check under the lock stops two threads from both creating one.
        if (solvevelLocationManager == null){
            synchronized(SolvevelManager.class){
                if (solvevelLocationManager == null){
                    // The manager stays in a local until locationListener is registered, so no
                    // other thread can obtain it before that registration is done.
                    SolvevelLocationManager manager = new SolvevelLocationManager(context);
                    manager.requestLocationUpdates(5, 180, RoadMatching.class, locationListener);
                    solvevelLocationManager = manager;
                }
            }
        }
        return solvevelLocationManager;
    }

    public static void initOffline(int threadCount) {
        // Depends on initMap having assigned offlineDataManager.
        offlineDataManager.initVersion(threadCount);
    }

    /**
     * 获取离线包数据管理类
     */
    public static OfflineDataManager getOfflineDataManager() {
        return offlineDataManager;
    }

    public static SwitchMode switchmode = null;
    /**
     * Goes through StyleManager.applyDayNightMode, while initMap uses the private helper below,
     * which calls StyleManager.setDayMode.
     */
    public static void setDayOrNight(boolean isDayMode) {
        StyleManager.applyDayNightMode(isDayMode);
    }

    /** 设置地图昼夜模式 */
    private static void applyDayNightMode(boolean isDayMode) {
        StyleManager.setDayMode(isDayMode);
    }

    public static int[] getScalesByDataLevel(byte dlevel) {
        return LevelManage.getScaleLevels(dlevel);
    }

    public static int[] getZoomindexByDataLevel(byte dlevel){
        return LevelManage.getAllowedZooms(dlevel);
    }

    /**
     * All nine values go straight to the shared Configure object in the same order.
     */
    public static void setConfig(String key, String imei, String version, String tag, String appId, String packageName, String phoneModel, String manufacturer, String desc) {
        Configure.getConfigure().setConfig(key, imei, version, tag, appId, packageName, phoneModel, manufacturer, desc);

    }

    public static int getZoomIndex(double scale) {
        return LevelManage.getLevel(scale);
    }

    public static LevelManage.DataLevel getDataLevel(double scale) {
        return LevelManage.getDataLevel(scale);
    }

    public static LevelManage.DataLevel getDataLevel(byte dataLevel) {
        return LevelManage.getDataLevel(dataLevel);
    }

    public static LevelManage.ZoomLevel getZoomLevel(double scale) {
        return LevelManage.getZoomLevel(scale);
    }

    /** 根据缩放等级得到地图比例尺 */
    public static int getMapScaleByZoomIndex(int zoomindex) {
        // The cast to int drops any fraction of the scale, e.g. 2500.7 becomes 2500.
        return (int) LevelManage.getScale(zoomindex);
    }

    /** @return 最大比例尺 */
    public static int getMaxMapScale() {
        return LevelManage.getMinLevel();
    }

    /** @return 最小比例尺 */
    public static int getMinMapScale() {
        return LevelManage.getMaxLevel();
    }

    /** 把比例尺转换为真实比例尺 */
    public static double getScale(double zoom) {
        return LevelManage.toRealScale(zoom);
    }

    /** 把比例尺转换为缩放级别 */
    public static double getZoomLevelByScale(double zoom) {
        return LevelManage.getExactLevel(zoom);
    }

    //vr and mr!
    public static void setGPSPFlag(boolean enable){
        // Each VR/MR method calls FeatureController.getInstance, which creates the shared
        // TrackOverlayManager on first use; from then on FeatureController.isTracking and
        // updateRecord act on it.
        FeatureController.getInstance().setTriangleEnabled(enable);
    }

    public static void setVRFlag(boolean enable) {
        // Starting history sets the bit that FeatureController.isTracking reports; stopping also
        // hides the overlay and discards its recorded tiles.
        if (enable)
            FeatureController.getInstance().startHistory();
        else
            FeatureController.getInstance().stopHistory();
    }

    public static void showVR(boolean visible) {
        // Only adds or removes the history overlay from rendering; before setVRFlag(true) no
        // overlay exists and this does nothing.
        if (visible)
            FeatureController.getInstance().showHistory();
        else 
            FeatureController.getInstance().hideHistory();
    }

    public static void clearVR() {
        // Empties the tile lists but leaves recording switched on.
        FeatureController.getInstance().clearHistory();
    }

    //开启/关闭矩形图区域
    public static void setMRFlag(boolean enable){
        // Enabling registers the overlay manager with dataPrefetch for test rectangles; disabling
        // unregisters it and drops both rectangle overlays.
        if (enable)
            FeatureController.getInstance().startTestRects();
        else
            FeatureController.getInstance().stopTestRects();
    }

    //显示矩形图区域
    public static void showMR(boolean visible){
        if (visible)
            FeatureController.getInstance().showTestRects();
        else
            FeatureController.getInstance().hideTestRects();
    }

    //重置矩形图区域数据
    public static void clearMR() {
        // Clears the drawn rectangles while callbacks stay registered.
        FeatureController.getInstance().clearTestRectData();
    }

    public static void userLogin(String name) {
        com.solvevel.android.account.UserSession.getInstance().setUser(name);
    }

    public static void userLogout() {
        // Logging out stores null as the user in the same session singleton.
        com.solvevel.android.account.UserSession.getInstance().setUser(null);
    }
}
