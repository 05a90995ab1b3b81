/*
 * Public static entry point to the package-private route singletons. Most methods forward to
 * RouteController, RouteCache, RouteManager, RouteSimulator, TrackRecorder or GuidanceController
 * and return the result unchanged, adding no locking or checks of their own. Several names differ
 * from the call they make, so the comments below state what each one actually reaches. Indexed
 * getters pass i straight to RouteCache.getRoute.
 */
package com.uu.engine.alert;

import com.solvevel.android.util.GeoRect;
import com.uu.engine.model.AddressLabels;
import com.uu.engine.model.CounterState;
import com.uu.engine.model.LocationHolder;
import com.uu.engine.model.MapGeometry;
import com.uu.engine.model.NavOptions;
import com.uu.engine.model.PlaceInfo;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.WayPoint;
import com.uu.engine.signal.FlagQueue;

import java.util.ArrayList;
import java.util.List;

public final class RouteFacade {
    /**
     * Queues the result of navOptions.copy() rather than the caller's object, and returns the int
     * that addToQueue gives back.
     */
    public static int indexOfRoute(final NavOptions navOptions) {
        return RouteController.getInstance().addToQueue(navOptions.copy());
    }

    public static RouteInfo getRouteDetail(final int i) {
        return RouteCache.getInstance().getRoute(i).getRoute();
    }

    public static NavOptions getCurrentRoute() {
        return RouteController.getInstance().getCurrentRequest();
    }

    public static AddressLabels getRoadPosition() {
        return RouteManager.getInstance().findNearestRoadPosition();
    }

    public static ArrayList getRouteLinks(final int i) {
        return RouteCache.getInstance().getRoute(i).getRoute().getSteps();
    }

    public static int getFirstSegmentId() {
        return RouteManager.getInstance().getFirstSegmentId();
    }

    public static ArrayList getRouteSegments(final int i) {
        return RouteCache.getInstance().getRoute(i).getWarnings();
    }

    public static CounterState getDestinationInfo() {
        return RouteManager.getInstance().getDestinationInfo();
    }

    /**
     * Copies the cached route's hints into a new list, so callers can change the returned list
     * without touching the cache.
     */
    public static ArrayList getRouteNodes(final int i) {
        final ArrayList<WayPoint> arrayList = new ArrayList<WayPoint>();
        for (final WayPoint point : (ArrayList<WayPoint>) RouteCache.getInstance().getRoute(i).getHints()) {
            arrayList.add(point);
        }
        return arrayList;
    }

    public static int getSegmentDistance(final int i) {
        return RouteManager.getInstance().getSegmentDistance(i);
    }

    public static void reportRemainingDistance() {
        RouteManager.getInstance().reportRemainingDistance();
    }

    /**
     * Returns the first PlaceInfo queued in RouteManager without removing it, or null when there
     * is none.
     */
    public static PlaceInfo getPendingListener() {
        return RouteManager.getInstance().peekListener();
    }

    public static boolean isRouteReady(final int i) {
        return RouteCache.getInstance().hasRoute(i);
    }

    /**
     * Returns null, not an empty list, when no points are stored.
     */
    public static List getPointsCopy() {
        return RouteManager.getInstance().getPointsCopy();
    }

    /**
     * Calls cancelRequest on the route controller with i.
     */
    public static void selectRoute(final int i) {
        RouteController.getInstance().cancelRequest(i);
    }

    public static MapGeometry getRouteSummary() {
        return RouteManager.getInstance().getWaypointInfo();
    }

    public static void refreshSegment(final int i) {
        RouteManager.getInstance().refreshSegment(i);
    }

    /**
     * Returns the first waypoint rule's distance, or 0 when there is none.
     */
    public static int getWaypointIndex() {
        return RouteManager.getInstance().getWaypointIndex();
    }

    public static boolean isSegmentValid(final int i) {
        return RouteManager.getInstance().isSegmentValid(i);
    }

    public static int getLastIndex() {
        return RouteManager.getInstance().getLastIndex();
    }

    /**
     * Starts the simulator before the controller. A false result from startRoute is ignored here;
     * that happens for an already active route or a type outside -1 to 5.
     */
    public static void startGuidance(final int routeType) {
        RouteSimulator.getInstance().start(routeType);
        GuidanceController.getInstance().startRoute(routeType);
    }

    public static LocationHolder getSegmentInfo() {
        return RouteManager.getInstance().getCurrentSegmentInfo();
    }

    /**
     * Sets the simulator speed; getCurrentZoom returns the same value.
     */
    public static void setMapScale(final int speed) {
        RouteSimulator.getInstance().setSpeed(speed);
    }

    public static GeoRect getViewRect() {
        return RouteManager.getInstance().getViewRect();
    }

    public static void pauseGuidance() {
        RouteSimulator.getInstance().pause();
    }

    public static void resumeGuidance() {
        RouteSimulator.getInstance().resume();
    }

    /**
     * 8192 is bit 0x2000. After the simulator is reset, the guidance thread answers this bit by
     * stopping the route and the erase layer.
     */
    public static void finishGuidance() {
        RouteSimulator.getInstance().reset();
        FlagQueue.post(8192);
    }

    public static int getCurrentZoom() {
        return RouteSimulator.getInstance().getSpeed();
    }

    /**
     * Returns the simulator status, which the guidance thread requires to be 0 before it reroutes.
     */
    public static int getMapMode() {
        return RouteSimulator.getInstance().getStatus();
    }

    /**
     * Starts the track recorder; stopVoice stops it and getVoiceQueue returns its points.
     */
    public static void startVoice() {
        TrackRecorder.getInstance().start();
    }

    public static void stopVoice() {
        TrackRecorder.getInstance().stop();
    }

    public static List getVoiceQueue() {
        return TrackRecorder.getInstance().getPoints();
    }
}
