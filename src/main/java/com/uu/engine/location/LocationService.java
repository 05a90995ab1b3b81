/*
 * Singleton wrapper over the Solvevel location manager that starts and stops GPS and network
 * locating, road matching and log replay. It lets many LocationListeners share one engine
 * subscription. The first addListener registers LocationListenerProxy with the engine, and
 * removing the last listener unregisters it. startLocating also decides whether satellite
 * ephemeris data should be sent and attaches GpsStatusMonitor to the platform location manager,
 * which stopLocating detaches.
 */
package com.uu.engine.location;

import android.location.Location;
import android.location.LocationListener;
import android.telephony.TelephonyManager;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.util.LogLibrary;
import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.core.SystemServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 替代LocationManager的服务类
 */
public final class LocationService
{

    /**
     * LocationStateUpdater compares against this provider name, and GpsStatusMonitor reports under
     * it.
     */
    public static String gpsProvider = SolvevelLocationManager.GPS_PROVIDER;

    public static String baiduProvider = SolvevelLocationManager.BAIDU_PROVIDER;

    public static String wifiProvider = SolvevelLocationManager.UU_WIFI_PROVIDER;

    public static String cellProvider = SolvevelLocationManager.UU_CELL_PROVIDER;

    /**
     * Pseudo provider name for simulated locating; LocationStateUpdater keeps the current state
     * for it.
     */
    public static String demoState = "demo";
    
    public static String locatingState = "locationing";
    
    public static String noLocationState = "nolocation";

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static LocationService instance;

    private GpsStatusMonitor gpsStatusMonitor = new GpsStatusMonitor();

    /**
     * 当正在回放log的时候不能开启定位服务
     */
    private boolean logMode = false;

    /**
     * 定位监听器列表
     */
    ArrayList listeners = new ArrayList();

    /**
     * 是否已经创建了实际的监听器
     */
    private boolean listening = false;

    /**
     * 对应于多监听器的SunMap定位监听器
     */
    private LocationListener proxyListener = new LocationListenerProxy(this);

    /**
     * Every method checks this for null and then does nothing or returns null. Without a Solvevel
     * manager the service is a no-op.
     */
    private SolvevelLocationManager locationManager;

    private LocationService()
    {
        if (locationManager == null) {
            locationManager = SolvevelManager.getSolvevelLocationManager();
        }
    }

    public static synchronized LocationService getInstance()
    {
        if (instance == null)
            instance = new LocationService();
        return instance;
    }

    /**
     * 开始定位
     */
    public final void startLocating()
    {
        try {
            if (locationManager == null)
                return;

            if (logMode)
                return;

            // 当需要时，开启定位服务的同时，通知引擎发送卫星星历表
            sendXtraIfDue();

            locationManager.startGPS();
            locationManager.startNet();
            // Registering the satellite monitor lets too few satellites downgrade the GPS state.
            SystemServices.getLocationManager().addGpsStatusListener(gpsStatusMonitor);

        } catch (Exception e) {
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }

    /**
     * 停止定位
     */
    public final void stopLocating()
    {
        try {
            if (locationManager != null) {
                locationManager.stopGPS();
                locationManager.stopNet();
                // 取消GPS状态监听
                if (gpsStatusMonitor != null) {
                    SystemServices.getLocationManager().removeGpsStatusListener(gpsStatusMonitor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }

    /**
     * 日志回放模式，不开启任何定位服务
     */
    public final void startLogMode()
    {
        stopLocating();
        if (locationManager != null) {
            // logMode is set here and nothing in this class clears it, so startLocating does
            // nothing from then on.
            logMode = true;
            locationManager.startReceiveLog(true);
        }
    }

    /**
     * 判断距离上次成功发送星历表是否超过120分钟，如果超过就发送
     * @return 是否发送了
     */
    private static boolean sendXtraIfDue()
    {
    	// A missing or unparsable stored time leaves 0, so the two-hour test passes on first use.
    	long nLastSendTime = 0;
        try {
        	String s = VersionSettingsStore.getString("last_send_xtra_time");
            nLastSendTime = Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long nCurTime = System.currentTimeMillis();
        // Sends only when more than two hours (7,200,000 ms) lie between now and the last send, in
        // either direction, and the network type is EDGE. For example, a send three hours ago on
        // EDGE gives true, while the same gap on another network type gives false.
        boolean isSendXtra = Math.abs(nCurTime - nLastSendTime) > 7200000L
                && ProviderHub.getInstance().getTelephonyProvider().getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE;
        if (isSendXtra) {
        	// The time is stored only when sending, so a non-EDGE network keeps the old timestamp
        	// and the check repeats on the next start.
        	VersionSettingsStore.putString("last_send_xtra_time", String.valueOf(nCurTime));
        }
        // The engine is told either way, with the decision as its flag.
        SolvevelLocationManager.initLocationInfo(isSendXtra);
        return isSendXtra;
    }

    /**
     * 获取最后一个定位点
     */
    public final Location getLastLocation()
    {
        if (locationManager != null) {
            // Asks for the location as corrected by the RoadMatching corrector.
            return locationManager.getLastKnownLocation(RoadMatching.class);
        } else {
            return null;
        }
    }

    public final void setTestLocation(Location location)
    {
        if (locationManager != null) {
            locationManager.setTestProviderLocation(location);
        }
    }

    public final void setMatchingModel(RoadMatching.MatchingModle modle)
    {
        if (locationManager != null) {
            RoadMatching roadMatching = (RoadMatching)locationManager.getCorrector(RoadMatching.class);
            if (roadMatching != null)
                roadMatching.setMathingModle(modle);
        }
    }

    public final void setRoute(List route)
    {
        if (locationManager != null) {
            RoadMatching roadMatching = (RoadMatching)locationManager.getCorrector(RoadMatching.class);
            roadMatching.setRGRoute(route);
        }
    }

    /**
     * 增加一个新的定位监听器
     */
    public final void addListener(LocationListener listener)
    {
        if (locationManager != null) {
            synchronized (listeners) {
                // Duplicates are ignored, so a listener gets each event once even if it is added
                // twice.
                if (!listeners.contains(listener))
                    listeners.add(listener);
            }
            // The engine subscription is made only for the first listener; the proxy then fans
            // events out to the rest.
            if (!listening) {
            	listening = true;
                locationManager.requestLocationUpdates(6, 5,
                		RoadMatching.class, proxyListener);
            }
        }
    }

    /**
     * 去除掉一个已经存在的定位监听器
     */
    public final void removeListener(LocationListener listener)
    {
        if (locationManager != null) {
            boolean empty;
            synchronized (listeners) {
                listeners.remove(listener);
                empty = listeners.isEmpty();
            }
            // Unsubscribing when the list becomes empty lets the next addListener subscribe again.
            if (empty) {
            	listening = false;
                locationManager.removeUpdates(RoadMatching.class, proxyListener);
            }
        }
    }

    public final void pauseLocating()
    {
        if (locationManager != null) {
            locationManager.pause();
        }
    }

    public final void resumeLocating()
    {
        if (locationManager != null) {
            locationManager.reply();
        }
    }

    /**
     * 开启定位log记录
     */
    public final void openLog()
    {
        if (locationManager != null) {
            locationManager.openLog();
        }
    }

    /**
     * 关闭定位log记录
     */
    public final void closeLog()
    {
        if (locationManager != null) {
            locationManager.closeLog();
        }
    }

}
