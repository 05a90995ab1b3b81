/*
 * Matches incoming location fixes to the road network on a background thread and passes the
 * results to registered listeners. addPos queues each fix. The CorrectingThread started in the
 * constructor calls correcting(), which takes the next fix, picks a matching mode from the
 * behaviour status, snaps car and bus fixes to roads through BranchFinder and MapMatchModel, logs,
 * and filters what is drawn. It then notifies listeners and the prefetcher. A sentinel Location
 * queued by overRMThread ends the thread, and init uses it to restart with fresh state.
 */
package com.solvevel.android.rm;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.ListenerEntry;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.branch.BranchFinder;
import com.solvevel.android.rm.datamanage.BlockCache;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.dataprefetch.PrefetchThread.PosRequest;
import com.solvevel.android.rm.effect.LocationEffector;
import com.solvevel.android.rm.io.MatchLogger;
import com.solvevel.android.rm.matching.RouteMatchLog;
import com.solvevel.android.rm.matching.RouteMatcher;
import com.solvevel.android.rm.matchdgmode.MapMatchModel;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRoute;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.Tuple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RoadMatching implements SolvevelLocationManager.ICorrector {

    public enum MatchingModle {
        car, walk, bus, auto
    }

    /**
     * Static, so all instances share it; correcting() delivers results to listeners only while it
     * is true, and setPause writes it.
     */
    static public boolean pause = true;
    /**
     * Effective mode for the current fix. setMathingModle stores walk in place of bus or auto, and
     * recogniteMtchTypeAndStatus may later set car or bus.
     */
    static public MatchingModle currMatchType = MatchingModle.walk;
    static public SwitchMode.BehaviorStatus currBehavior;
    /**
     * Last Location given to a listener through onLocationChanged; getLastKnownLocation returns
     * it, so it stays null until a fix is delivered that way.
     */
    static public Location lastDrawLocation;

    /**
     * Guards mSMLocationListener between the worker thread and caller threads; being static, it is
     * shared by all instances.
     */
    private static Lock threadLock = new ReentrantLock();

    public boolean mmLogFlag;

    /**
     * Road block cache shared by all instances; only the first constructor call creates it, and
     * init clears it.
     */
    static public BlockCache network;

    private List<ListenerEntry> mSMLocationListener = new ArrayList<ListenerEntry>();

    /**
     * Fair queue of at most 1000 fixes between addPos and the worker; put blocks while it is full.
     */
    public ArrayBlockingQueue<Location> gpsQueue = new ArrayBlockingQueue<Location>(1000, true);
    public CorrectingThread roadMatchingThread = null;

    private MapMatchModel matchdegreemodel = new MapMatchModel(MapMatchModel.LocationType.gps);
    /**
     * Previous car or bus match, used for the distance and time deltas of the next fix and as
     * history for branch search; set only after a fix from the provider named "gps" is matched.
     */
    private MatchRoute lastGpsMatchInfo = null;

    public MatchLogger mmLog = null;

    private RouteMatcher rgRouteMatch = null;

    /**
     * Records whether the last drawn fix came from GPS, so needDraw always draws the first GPS fix
     * after a non-GPS one.
     */
    private boolean isGpsLocation = false;

    private BranchFinder explore = new BranchFinder();

    /**
     * Mode chosen by the caller; bus and auto are resolved for each fix against the behaviour
     * status.
     */
    private MatchingModle exSpecifiedMatchType = MatchingModle.auto;

    private RouteMatchLog log = null;

    private RoadSegment lastTestRoad = null;

    /**
     * Sentinel compared by identity in correcting(); queuing this exact instance stops the worker.
     */
    private final Location over = new Location("over");

    private Context context;

    /**
     * Starts the worker at once, so fixes passed to addPos right after construction are processed;
     * the shared BlockCache is built from this context only if none exists yet.
     */
    public RoadMatching(Context context) {
        this.context = context;
        if (network == null) {
            network = new BlockCache(this.context);
        }

        roadMatchingThread = new CorrectingThread(this);
        roadMatchingThread.start();
    }

    /**
     * For example, setting auto stores auto as the specified mode and walk as the effective mode
     * until the next fix is classified.
     */
    public void setMathingModle(MatchingModle placeModle) {
        exSpecifiedMatchType = placeModle;
        currMatchType = placeModle;
        if ((exSpecifiedMatchType == MatchingModle.bus) || (exSpecifiedMatchType == MatchingModle.auto)) {
            currMatchType = MatchingModle.walk;
        }
        PrintLog.e("maplib", "设置的模式为：" + placeModle.toString());
    }

    /**
     * One worker pass. It blocks until a fix is queued, matches it, and returns early when
     * needDraw rejects it, skipping delivery and prefetch. If a step before that throws, the error
     * is logged and the pass still goes on to delivery with whatever matchRoute holds.
     */
    protected void correcting() {

        Location gps = null;
        CompactLocation compactGps = null;
        MatchRoute matchRoute = new MatchRoute();

        String locProv = "";
        try {
            gps = gpsQueue.take();
            locProv = gps.getProvider();

            // Identity check against the sentinel. Returning here skips delivery, and run() sees
            // the stopped flag on its next loop.
            if (over == gps) {
                roadMatchingThread.stopped = true;
                return;
            }
            Bundle extras = gps.getExtras();
            compactGps = new CompactLocation(gps);

            matchRoute.location = compactGps;

            // extraInt gets the distance to the last matched fix and extraLong the time since it;
            // on the first fix neither is set here.
            if (lastGpsMatchInfo != null) {
                compactGps.extraInt = (int) GEOHelper.calcDistanceOnEarth(compactGps.longitude,
                        compactGps.latitude, lastGpsMatchInfo.location.longitude,
                        lastGpsMatchInfo.location.latitude);
                compactGps.extraLong = compactGps.time - lastGpsMatchInfo.location.time;
            }
            // Must run before the mode dispatch below, because it updates currMatchType and
            // currBehavior from the behaviour status.
            recogniteMtchTypeAndStatus();

            // Car and bus fixes are matched only while not stopped. Walk mode calls
            // walkCorrecting, which does nothing, and the other cases leave matchRoute without a
            // result.
            if ((currMatchType == MatchingModle.car) && (currBehavior != SwitchMode.BehaviorStatus.stopStatus)) {
                carCorrecting(locProv, compactGps, matchRoute);
            } else if (currMatchType == MatchingModle.walk) {
                walkCorrecting(locProv, compactGps);
            } else if ((currMatchType == MatchingModle.bus) && (currBehavior != SwitchMode.BehaviorStatus.stopStatus)) {
                carCorrecting(locProv, compactGps, matchRoute);
            }
            setRGMatchUseIndex(matchRoute);
            saveLog(matchRoute, compactGps, extras, locProv);
            if (!needDraw(matchRoute)) {
                return;
            }
        } catch (Throwable e) {
            PrintLog.e("maplib", Log.getStackTraceString(e));
        }

        // Listeners are notified under threadLock, so requestLocationUpdates and removeUpdates
        // cannot change the list while it is being iterated.
        if (pause) {
            threadLock.lock();
            try {
                Location locResult = makeResultLocationInfo(locProv, compactGps, matchRoute);
                SolvevelManager.switchmode.setLastLocation(locResult);

                for (ListenerEntry ll : mSMLocationListener) {
                    // A listener with an adapter gets the full match when one exists. Otherwise,
                    // including every unmatched fix, it gets the plain Location, which then
                    // becomes the last drawn location.
                    if ((ll.adapter != null) && (matchRoute.result != null)) {
                        ll.adapter.submit(matchRoute, currMatchType, explore);
                    } else {
                        ll.listener.onLocationChanged(locResult);
                        lastDrawLocation = locResult;
                    }
                }
            } finally {
                threadLock.unlock();
            }
        }
        // Matched fixes also go to the prefetcher. pos.ready is set only when the matched link
        // lies on the active route in its travel direction, taken as forward when startIndex is
        // below endIndex.
        if (matchRoute.result != null) { // 数据预加载
            PosRequest pos = new PosRequest();
            pos.location = matchRoute.location.toLocation();
            pos.zoom = matchRoute.result.roadIndex;
            pos.ready = false;
            pos.matchedLink = matchRoute.candidates.get(matchRoute.bestIndex).link;
            if (rgRouteMatch != null) {
                boolean direct = pos.matchedLink.startIndex < pos.matchedLink.endIndex;
                if (rgRouteMatch.isMatched(pos.matchedLink.segment, direct, false)) {
                    pos.ready = true;
                }
            }
            SolvevelManager.dataPrefetch.addPos(pos);
        }
    }

    /**
     * Moves the route matcher's history to the best candidate's segment and direction; does
     * nothing without a route or a match.
     */
    private void setRGMatchUseIndex(MatchRoute matchRoute) {
        if ((rgRouteMatch != null) && (matchRoute.result != null)) {
            MatchCandidate matchlink = matchRoute.candidates.get(matchRoute.bestIndex);
            boolean direct = matchlink.link.startIndex < matchlink.link.endIndex;
            rgRouteMatch.setHistoryIndex(matchlink.link.segment, direct);
        }
    }

    /**
     * When match logging is on, writes the best candidate's link id, segment index and point
     * distance, or zeros when unmatched. Separately, unless the location manager is receiving
     * logs, it reports the matched position, or else the raw fix if that has a provider.
     */
    public void saveLog(MatchRoute matchRoute, CompactLocation gps, Bundle extras, String locProv) {
        if (mmLogFlag) {
            if (matchRoute.result != null) {
                MatchCandidate matchlink = matchRoute.candidates.get(matchRoute.bestIndex);
                mmLog.logMatch(gps, extras, matchRoute, currMatchType, locProv, matchlink.link.segment.linkId, matchlink.segmentIndex, matchlink.pointDistance);
            } else {
                mmLog.logMatch(gps, extras, matchRoute, currMatchType, locProv, 0L, (short) 0, (short) 0);
            }
        }
        if (!SolvevelLocationManager.isReceiveLogIng) {
            if (matchRoute.result != null && matchRoute.result.location != null) { // 如果 定位到  “位置”，则发送地图匹配的位置
                LogReportAgent.addLogLocation(matchRoute.result.location.toLocation());
            } else { // 否则使用gps位置进行定位
                if (gps.provider != null) {
                    LogReportAgent.addLogLocation(gps.toLocation());
                }
            }
        }
    }

    /**
     * Uses the matched position, or the raw one when unmatched. Car mode while stopped never
     * draws, and the first GPS fix after a non-GPS one always draws. Other GPS fixes need accuracy
     * of at most 50 plus speed and bearing. Non-GPS fixes need both latitude and longitude to have
     * a non-zero integer part, so a network fix at latitude 0.4 truncates to 0 and is not drawn.
     */
    private boolean needDraw(MatchRoute matchRoute) {
        Location drawLoc = null;
        if (matchRoute.result != null) {
            drawLoc = matchRoute.result.location.toLocation();
        } else {
            drawLoc = matchRoute.location.toLocation();
        }

        boolean draw = true;

        if ((currMatchType == MatchingModle.car) && (currBehavior == SwitchMode.BehaviorStatus.stopStatus)) {
            draw = false;
        } else if ((!isGpsLocation) && drawLoc.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER)) {
            draw = true;
            isGpsLocation = true;
        } else {
            if (drawLoc.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER) == false) {
                isGpsLocation = false;
            }
            if ((!(drawLoc.getAccuracy() > 50) && drawLoc.hasSpeed() && drawLoc.hasBearing()) || !drawLoc.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER)) {
                draw = (((int) drawLoc.getLatitude() != 0) && ((int) drawLoc.getLongitude() != 0)) || drawLoc.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER);
            } else {
                draw = false;
            }
        }
        return draw;
    }

    private void walkCorrecting(String provider, CompactLocation gps) {
    }

    /**
     * Only fixes that pass isEffectiveGps and come from the provider named "gps" are matched. The
     * result is added to the model and kept as lastGpsMatchInfo for the next fix.
     */
    private void carCorrecting(String provider, CompactLocation gps, MatchRoute matchRoute) throws IOException {
        if (isEffectiveGps(gps)) {
            if (provider.equals("gps")) {
                correctingToRoad(gps, matchRoute);
                matchdegreemodel.addRoute(matchRoute);
                lastGpsMatchInfo = matchRoute;
            }
        }
    }

    /**
     * Loads road data around the fix, then runs at most two rounds of branch search and candidate
     * scoring. A round searches with forceToUseGps true when the model asks for a rematch or the
     * first search finds more than 250 branches. The loop stops after a round when the model was
     * inactive or the result reaches the degree threshold; otherwise setActive still runs and a
     * second round uses the updated model state.
     */
    private void correctingToRoad(CompactLocation gps, MatchRoute matchRoute) throws IOException {
        network.onLocation(gps);

        for (byte times = 0; times < 2; times++) {
            boolean forceToUseGps = matchdegreemodel.needsRematch(gps);
            explore.search(forceToUseGps, gps, lastGpsMatchInfo);

            if (!forceToUseGps) {
                if (explore.branches.size() > 250) {
                    forceToUseGps = true;
                    explore.search(true, gps, lastGpsMatchInfo);
                }
            }
            matchRoute.candidates = matchdegreemodel.matchPosition(gps, explore.branches, lastGpsMatchInfo, forceToUseGps);
            // The threshold pair depends on the model's active flag, so the second round may use
            // different values from the first.
            Tuple.TwoTuple<Byte, Byte> defaultgrade = getMatchDegree();
            matchRoute.result = matchdegreemodel.buildResult(forceToUseGps, matchRoute, lastGpsMatchInfo, defaultgrade);

            boolean topresult = matchdegreemodel.isScoreAtLeast(matchRoute, defaultgrade.first);
            if ((!matchdegreemodel.active) || (topresult)) {
                matchdegreemodel.setActive(matchRoute, topresult);
                break;
            } else {
                matchdegreemodel.setActive(matchRoute, topresult);
            }
        }
    }

    /**
     * Builds the listener Location from the raw fix, not the matched position. When matched,
     * extras carry roadIndex under "reliability", plus match degree, road class, level, direction
     * type and the route flag. Frequency and mode are always added, and the provider is reset to
     * the queued fix's provider.
     */
    private Location makeResultLocationInfo(String locProv, CompactLocation gps, MatchRoute matchRoute) {
        CompactLocation compLocInfo = gps;

        Location modifyLoc = compLocInfo.toLocation();
        Bundle bundle = new Bundle();
        if (matchRoute.result != null) {// 若成功匹配，放入匹配原始信息的额外信息
            bundle.putByte("reliability", matchRoute.result.roadIndex); // 匹配置信度/级别
            bundle.putByte("matchdegree", matchRoute.result.matchDegree); // 匹配度

            bundle.putByte("fow", (byte) matchRoute.candidates.get(matchRoute.bestIndex).link.segment.getRoadClass());
            bundle.putByte("nrc", (byte) matchRoute.candidates.get(matchRoute.bestIndex).link.segment.getLevel());
            bundle.putByte("construct", matchRoute.candidates.get(matchRoute.bestIndex).link.segment.getDirectionType());
            bundle.putBoolean("onRoad", true);
            bundle.putBoolean("routeprepared", RouteMatcher.matchComplete); // 如果匹配规划路线成功
        } else {
            bundle.putBoolean("onRoad", false);
        }

        bundle.putInt("frequency", matchRoute.location.frequency);

        bundle.putString("modle", currMatchType.toString());

        modifyLoc.setExtras(bundle);

        modifyLoc.setProvider(locProv);
        return modifyLoc;
    }

    /**
     * With the default effectiveDistance of 100, a fix of accuracy 30 with speed and bearing
     * passes; accuracy of 100 or more, or -1 for speed or bearing, fails.
     */
    private boolean isEffectiveGps(CompactLocation gps) {
        return (gps.accuracy < MatchThresholds.effectiveDistance) && (gps.speed != -1) && (gps.bearing != -1);
    }

    /**
     * Opens the match writer that saveLog uses whenever mmLogFlag is set; closeLog closes it only
     * if logging was started.
     */
    public void startLog() {
        mmLogFlag = true;
        mmLog = new MatchLogger(context.getApplicationInfo().packageName, "01");
        mmLog.openMatchWriter();
    }

    public void closeLog() {

        if (mmLogFlag)
            mmLog.closeAll();
        mmLogFlag = false;
    }

    @Override
    public void addPos(Location location) {
        // Runs on the caller's thread. A fix from the provider named "gps" is first passed to
        // switchmode when that is idle. Then every fix is queued, blocking while 1000 are waiting;
        // if interrupted, the fix is dropped after logging.
        if (SolvevelManager.switchmode.isLocationIdle() && location.getProvider().equals("gps")) {
            SolvevelManager.switchmode.handleLocation(location);
        }

        try {
            gpsQueue.put(location);
        } catch (InterruptedException e) {
            PrintLog.e("maplib", Log.getStackTraceString(e));
        }
    }

    @Override
    public void setAdvantage(int advantage) {
    }

    @Override
    public void requestLocationUpdates(int updatetime, int mindistance, LocationListener listener) {

        // If a listener equal to this one is already registered (the last such entry if there are
        // several), its limits are updated and its adapter is reconfigured or created. Otherwise a
        // new entry with a new adapter is added under threadLock.
        ListenerEntry exist = null;
        for (int i = 0; i < mSMLocationListener.size(); i++) {
            if (mSMLocationListener.get(i).listener.equals(listener)) {
                exist = mSMLocationListener.get(i);
            }
        }

        if (exist != null) {
            exist.listener = listener;
            exist.minTime = updatetime;
            exist.minDistance = mindistance;
            if (exist.adapter != null) {
                exist.adapter.configure(exist);
            } else {
                exist.adapter = new LocationEffector(exist);
            }
        } else {
            ListenerEntry ll = new ListenerEntry();
            ll.listener = listener;
            ll.minTime = updatetime;
            ll.minDistance = mindistance;
            ll.adapter = new LocationEffector(ll);

            threadLock.lock();
            try {
                mSMLocationListener.add(ll);
            } finally {
                threadLock.unlock();
            }

        }
    }

    private Tuple.TwoTuple<Byte, Byte> getMatchDegree() {
        // With the default thresholds this gives (75, 23) while the model is inactive and (55, 55)
        // while active; correctingToRoad checks scores against the second value.
        byte maxreliability = MatchThresholds.defaultReliability;
        byte defaultgrade = MatchThresholds.defaultMatchDegree;
        if (matchdegreemodel.active) {
            maxreliability = MatchThresholds.defaultRouteReliability;
            defaultgrade = MatchThresholds.defaultRouteDegree;
        }
        return Tuple.tuple(maxreliability, defaultgrade);
    }

    @Override
    public void removeUpdates(LocationListener listener) {
        // Stops and detaches the adapter of the first entry whose listener equals the argument,
        // then removes the entry. The break ends the for-each right after the removal, so
        // iteration does not go on over the changed list.
        threadLock.lock();
        try {
            for (ListenerEntry ll : mSMLocationListener) {
                if (listener.equals(ll.listener)) {
                    ll.adapter.requestStop();
                    ll.adapter = null;
                    mSMLocationListener.remove(ll);
                    break;
                }
            }
        } finally {
            threadLock.unlock();
        }

    }

    private void recogniteMtchTypeAndStatus() {
        // For bus and auto, a walk status gives walk, a stop status keeps the previous effective
        // mode, and any other status gives bus or car. Car and walk pass through unchanged. For
        // example, auto with some other status becomes car, and a following stop keeps car, which
        // correcting then skips.
        MatchingModle type = exSpecifiedMatchType;
        SwitchMode.BehaviorStatus status = SolvevelManager.switchmode.getStatus();

        if (exSpecifiedMatchType == MatchingModle.bus) {
            if (status == SwitchMode.BehaviorStatus.walk) {
                type = MatchingModle.walk;
            } else if (status == SwitchMode.BehaviorStatus.stopStatus) {
                type = currMatchType;
            } else {
                type = MatchingModle.bus;
            }
        } else if (exSpecifiedMatchType == MatchingModle.auto) {
            if (status == SwitchMode.BehaviorStatus.walk) {
                type = MatchingModle.walk;
            } else if (status == SwitchMode.BehaviorStatus.stopStatus) {
                type = currMatchType;
            } else {
                type = MatchingModle.car;
            }
        }

        currBehavior = status;
        currMatchType = type;
    }

    @Override
    public void setPause(boolean pause) {
        RoadMatching.pause = pause;
    }

    @Override
    public void setRGRoute(List<Point> route) {
        // Any previous route is first detached from the model and adapters. A null route clears
        // the filters and passes null to the prefetcher. A route of two or more points builds a
        // new RouteMatcher, installs it in the model and adapters, and gives the route to the
        // prefetcher only if a routePath was built. For shorter routes rgRouteMatch is not
        // replaced.
        if (rgRouteMatch != null) {
            rgRouteMatch.startMatch(null);
            matchdegreemodel.setRoadFilter((RouteMatcher) null);
            threadLock.lock();
            try {
                for (ListenerEntry ll : mSMLocationListener) {
                    if (ll.adapter != null) {
                        ll.adapter.setRouteOptions((RouteMatcher) null);
                    }
                }
            } finally {
                threadLock.unlock();
            }
        }

        if (route == null) {
            matchdegreemodel.setRoadFilter((RouteMatcher) null);
            threadLock.lock();
            try {
                for (ListenerEntry ll : mSMLocationListener) {
                    if (ll.adapter != null) {
                        ll.adapter.setRouteOptions((RouteMatcher) null);
                    }
                }
            } finally {
                threadLock.unlock();
            }
            SolvevelManager.dataPrefetch.setRgRoute(route);
            PrintLog.e("maplib", "路线为null");
        } else if (route.size() >= 2) {
            rgRouteMatch = new RouteMatcher(context);
            rgRouteMatch.startMatch(route);
            matchdegreemodel.setRoadFilter(rgRouteMatch);
            threadLock.lock();
            try {
                for (ListenerEntry ll : mSMLocationListener) {
                    if (ll.adapter != null) {
                        ll.adapter.setRouteOptions(rgRouteMatch);
                    }
                }
            } finally {
                threadLock.unlock();
            }
            if (rgRouteMatch.routePath != null) {
                SolvevelManager.dataPrefetch.setRgRoute(route);
            }
        }
    }

    /**
     * Returns the live list itself, which the worker and the notifying methods iterate under
     * threadLock.
     */
    public List<ListenerEntry> getmSMLocationListener() {
        return mSMLocationListener;
    }

    public void setTestProviderLocation(Location loc) {
        // Sends a fix straight to every listener, bypassing the queue, matching and adapters; the
        // fix's extras are carried over when present.
        Bundle extras = loc.getExtras();
        CompactLocation compactGps = new CompactLocation(loc);
        Location locResult = compactGps.toLocation();
        if (extras != null) {
            locResult.setExtras(extras);
        }
        threadLock.lock();
        try {
            for (ListenerEntry ll : mSMLocationListener) {
                ll.listener.onLocationChanged(locResult);
            }
        } finally {
            threadLock.unlock();
        }

    }

    @Override
    public void init() {
        // The old thread must finish before the queue is replaced, since it reads gpsQueue on each
        // pass. The match model, branch finder, queue and thread are then replaced and the shared
        // road cache cleared; listeners, the route matcher and logging settings are kept.
        overRMThread();
        try {
            roadMatchingThread.join();
        } catch (InterruptedException e) {
            PrintLog.e("maplib", Log.getStackTraceString(e));
        }
        gpsQueue.clear();
        gpsQueue = new ArrayBlockingQueue<Location>(1000, true);
        roadMatchingThread = null;
        roadMatchingThread = new CorrectingThread(this);
        network.clear();
        matchdegreemodel = null;
        matchdegreemodel = new MapMatchModel(MapMatchModel.LocationType.gps);
        lastGpsMatchInfo = null;
        isGpsLocation = false;
        explore.reset();
        explore = new BranchFinder();
        roadMatchingThread.start();
    }

    public Location getLastKnownLocation() {
        return lastDrawLocation;
    }

    public void saveTestLog(MatchRoute matchRoute) {
        // Writes one record each time the best road changes: link id, length, and whether the link
        // lies on the route in its travel direction. Consecutive fixes on an equal segment write
        // nothing, and setTestLog must have been called first.
        if (matchRoute.result != null) {
            MatchCandidate best = matchRoute.candidates.get(matchRoute.bestIndex);
            RoadSegment link = best.link.segment;
            if ((lastTestRoad == null) || (lastTestRoad.equals(link) == false)) {
                boolean direct = best.link.startIndex < best.link.endIndex;
                if (rgRouteMatch != null) {
                    log.writeRecord(link.linkId, link.length, rgRouteMatch.isMatched(link, direct, false));
                } else {
                    log.writeRecord(link.linkId, link.length, false);
                }
                lastTestRoad = link;
            }
        }
    }

    public void setTestLog(RouteMatchLog log) {
        this.log = log;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Forwards the status change unchanged to every listener under threadLock; the two
        // provider callbacks below follow the same pattern.
        threadLock.lock();
        try {
            for (ListenerEntry ll : mSMLocationListener) {
                ll.listener.onStatusChanged(provider, status, extras);
            }
        } finally {
            threadLock.unlock();
        }
    }

    /*
    * 结束定位纠偏地图匹配线程
    */
    public void overRMThread() {
        // Clearing first drops pending fixes so the sentinel is taken next and put has room,
        // unless addPos refills the queue in between.
        gpsQueue.clear();
        try {
            gpsQueue.put(over);
        } catch (InterruptedException e) {
            PrintLog.e("maplib", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        threadLock.lock();
        try {
            for (ListenerEntry ll : mSMLocationListener) {
                ll.listener.onProviderDisabled(provider);
            }
        } finally {
            threadLock.unlock();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        threadLock.lock();
        try {
            for (ListenerEntry ll : mSMLocationListener) {
                ll.listener.onProviderEnabled(provider);
            }
        } finally {
            threadLock.unlock();
        }
    }
}
