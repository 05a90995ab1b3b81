/*
 * Singleton that owns the navigation session. init wires in the route singletons and starts a
 * daemon thread that consumes FlagQueue bits. startRoute and stopRoute switch guidance on and off,
 * and buildLocationInfo turns the last stored fix into a MapMarker. The GPS listener writes
 * lastLocation under locationLock, and the guidance thread reads a copy under the same lock. The
 * routing, rerouting and roadPointsSent flags are plain fields shared by both threads. init must
 * run before startRoute or stopRoute, because the collaborator fields stay null until then.
 */
package com.uu.engine.alert;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.RouteInfo;
import com.uu.lib.overlay2.RouteOverlayManager;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class GuidanceController {
    private static GuidanceController instance;
    /**
     * Static, so the one-time GPS fix announcement in the listener is shared across instances; the
     * listener sets it to true on the first GPS-provider fix.
     */
    static boolean initialized = false;
    /**
     * True while a reroute request is outstanding, which blocks a second request. It is cleared by
     * a matched position in the guidance thread, by clearRerouting or by stopRoute.
     */
    boolean rerouting;
    /**
     * True once the current route's warning points have been handed to the system monitor;
     * stopRoute withdraws them and clears this flag.
     */
    boolean roadPointsSent;
    /**
     * Route type from the last accepted startRoute, reused later when the guidance thread stops
     * the erase layer.
     */
    int routeType;
    boolean routing;
    private Thread guidanceThread;
    Location lastLocation;
    /**
     * The guidance thread registers this with the system monitor when it starts and removes it
     * when it exits.
     */
    LocationListener locationListener = new GpsLocationListener(this);
    /**
     * Guards lastLocation between the listener's thread and the guidance thread.
     */
    ReentrantLock locationLock = new ReentrantLock();
    RouteController navigationState;
    RouteDeviationTracker guidanceState;
    GuideDispatcher routeRecorder;
    private RouteManager routeManager;
    RouteCache routeStore;

    public static GuidanceController getInstance() {
        if (GuidanceController.instance == null) {
            GuidanceController.instance = new GuidanceController();
        }
        return GuidanceController.instance;
    }

    /**
     * Returns false and changes nothing when already routing or when routeType is outside -1 to 5,
     * so 6 or -2 are rejected. Otherwise the mode is set before both loadRoute calls. The start
     * address is then read from the current route, so a route for that mode must already be
     * cached.
     */
    public final boolean startRoute(final int routeType) {
        boolean started = true;
        if (this.routing || routeType < -1 || routeType > 5) {
            started = false;
        } else {
            // 设置路线类型
            this.routeStore.setMode(routeType);
            this.guidanceState.loadRoute();
            this.routeRecorder.loadRoute();
            // 通知TTS引擎，设置开始播报
            final RouteInfo route = this.routeStore.currentRoute().getRoute();
            ProviderHub.getInstance().getAudioProvider()
                    .addText("*13," + route.getStartAddress());
            // 设置正在导航标识
            this.routing = true;
            RouteOverlayManager.startEraseLayer(routeType);
            // 记录正在导航的路线类型
            this.routeType = routeType;
        }
        return started;
    }

    public final void init() {
        this.routing = false;
        this.rerouting = false;
        this.guidanceThread = null;
        this.roadPointsSent = false;
        this.navigationState = RouteController.getInstance();
        this.guidanceState = RouteDeviationTracker.getInstance();
        this.routeRecorder = GuideDispatcher.getInstance();
        this.routeManager = RouteManager.getInstance();
        this.routeStore = RouteCache.getInstance();
        // guidanceThread was cleared just above, so each init call starts a new thread named
        // RGThread. As a daemon it does not keep the process alive.
        if (this.guidanceThread == null) {
            (this.guidanceThread = new Thread(new GuidanceThreadTask(this))).setName(
                    "RGThread");
            this.guidanceThread.setDaemon(true);
            this.guidanceThread.start();
        }
    }

    public final boolean isRouting() {
        return this.routing;
    }

    public final void markRouting() {
        this.routing = true;
    }

    public final void clearRerouting() {
        this.rerouting = false;
    }

    /**
     * The system monitor's route is withdrawn only when this session sent one and the simulator is
     * not running. These are the same conditions under which the guidance thread sends it.
     */
    public final void stopRoute() {
        this.routing = false;
        this.rerouting = false;
        this.routeRecorder.reset();
        this.routeManager.reset();
        this.guidanceState.reset();
        if (this.roadPointsSent && !RouteSimulator.getInstance().isRunning()) {
            ProviderHub.getInstance().getSystemMonitor()
                    .setRoute((List) null);
            this.roadPointsSent = false;
        }
    }

    /**
     * Copies lastLocation under the lock and builds the marker outside it. Returns null until the
     * first fix has arrived.
     */
    public final MapMarker buildLocationInfo() {
        Location location;
        try {
            this.locationLock.lock();
            location = null;
            if (this.lastLocation != null) {
                location = new Location(this.lastLocation);
            }
        } finally {
            this.locationLock.unlock();
        }
        MapMarker mapMarker = null;
        if (location != null) {
            mapMarker = new MapMarker();
            if (location.hasBearing()) {
                // Bearing is truncated to whole degrees and stored as the heading. Speed goes
                // into the speed field.
                mapMarker.setHeading((int) location.getBearing());
            }
            if (location.hasSpeed()) {
                mapMarker.setSpeed(location.getSpeed());
            }
            // 设置自车位置
            mapMarker.setPosition(new GeoPoint(
                    (int) (location.getLatitude() * 3600.0 * 2560.0), (int) (location
                    .getLongitude() * 3600.0 * 2560.0)));
            mapMarker.setSubtitle(location.getProvider());
            final Bundle extras = location.getExtras();
            // Size records the kind of fix. It is 1 when the extras mark the fix as on a road,
            // with road attributes read from the extras (defaults 6 and 0 when absent). It is 2
            // off-road with a positive speed set above, 0 off-road otherwise, and 3 when the fix
            // has no extras. The guidance thread reroutes only for size 1.
            if (extras != null) {
                if (extras.getBoolean("onRoad", false)) {
                    mapMarker.setTitle(extras.getString("modle"));
                    mapMarker.setSize(1);
                    mapMarker.setKind(extras.getByte("nrc", (byte) 6).byteValue());
                    mapMarker.setStatus(extras.getByte("fow", (byte) 0).byteValue());
                    mapMarker.setCategory(extras.getByte("construct", (byte) 0)
                            .byteValue());
                    mapMarker.setVisible(extras.getBoolean("routeprepared", false));
                } else if (mapMarker.getSpeed() > 0.0f) {
                    mapMarker.setSize(2);
                } else {
                    mapMarker.setSize(0);
                }
            } else {
                mapMarker.setSize(3);
            }
        }
        return mapMarker;
    }
}
