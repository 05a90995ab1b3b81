/*
 * Holds shared guidance state for the current route: five segment slots, pending PlaceInfo
 * entries, passed points, area waypoint rules, destination data, and view bounds derived from the
 * matched position. Other route classes fill it through the add and set methods, RouteFacade and
 * the guidance thread read it, and reset empties it when a route stops. Each list, the segment
 * array and viewBounds are guarded by synchronizing on that object itself, while progress and
 * startOffset are plain fields. Changes to the lists are announced through MessagePoster and
 * RouteOverlayManager, using a separate message number for each list.
 */
package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.model.AddressLabels;
import com.uu.engine.model.CounterState;
import com.uu.engine.model.Frame;
import com.uu.engine.model.Layout;
import com.uu.engine.model.LocationHolder;
import com.uu.engine.model.MapGeometry;
import com.uu.engine.model.PlaceInfo;
import com.uu.engine.model.RouteResult;
import com.uu.engine.model.SegmentRange;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RouteManager {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final RouteManager instance = new RouteManager();
    /**
     * The constructor fixes this at five slots; an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private GuideActionTask[] segments = null;
    /**
     * Passed to each segment's getRemaining. It is set through setProgress and zeroed by reset.
     */
    private int progress = 0;
    /**
     * First index of the route alternatives that findNearestRoadPosition scans.
     */
    private int startOffset = 0;
    /**
     * Returned to callers and refilled in place, so a caller holding it sees later changes.
     */
    private AddressLabels roadPosition = new AddressLabels();
    private LocationHolder routeSummary = new LocationHolder();
    private CounterState destinationInfo = new CounterState();
    private List listeners;
    private List passedPoints;
    private List waypoints;
    private SegmentRange viewBounds;

    private RouteManager() {
        this.segments = new GuideActionTask[5];
        this.listeners = new ArrayList();
        this.passedPoints = new ArrayList();
        this.waypoints = new ArrayList();
        this.viewBounds = new SegmentRange();
    }

    public static RouteManager getInstance() {
        return instance;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Null points are ignored.
     */
    public final void addPoint(GeoPoint geoPoint) {
        if (geoPoint != null) {
            synchronized (this.passedPoints) {
                this.passedPoints.add(geoPoint);
            }
        }
    }

    public final void addListener(PlaceInfo placeInfo) {
        synchronized (this.listeners) {
            this.listeners.add(placeInfo);
        }
    }

    public final void setDestinationInfo(CounterState destinationInfo) {
        this.destinationInfo = destinationInfo;
    }

    public final void addWaypoint(AreaAlertRule areaAlertRule) {
        synchronized (this.waypoints) {
            this.waypoints.add(areaAlertRule);
        }
    }

    /**
     * Replaces whatever already occupies the slot; index must be 0 to 4.
     */
    public final void setSegment(GuideActionTask guideActionTask, int index) {
        synchronized (this.segments) {
            this.segments[index] = guideActionTask;
        }
    }

    /**
     * Returns false when not routing, when there is no current route, or when the route has no
     * legs or warning points. While a route request is running, it frames the route from start to
     * end. If the matched indices equal the stored ones, it keeps the previous box and returns
     * true.
     */
    public final boolean updateViewBounds(boolean routing) {
        boolean result;
        boolean updated;
        if (!routing) {
            result = false;
        } else {
            final int matchedSegmentIndex = RouteDeviationTracker.getInstance()
                    .getSegmentIndex();
            final int matchedPointIndex = RouteDeviationTracker.getInstance()
                    .getPointIndex();
            synchronized (this.viewBounds) {
                final RouteResult currentRoute = RouteCache
                        .getInstance().currentRoute();
                if (currentRoute == null) {
                    updated = false;
                } else if (RouteController.getInstance().isRouting()) {
                    this.viewBounds.setFromPoint(currentRoute.getRoute().getStart());
                    this.viewBounds.setToPoint(currentRoute.getRoute().getEnd());
                    this.viewBounds.setFromIndex(matchedSegmentIndex);
                    this.viewBounds.setToIndex(matchedPointIndex);
                    updated = true;
                } else {
                    if (this.viewBounds.getFromIndex() == matchedSegmentIndex
                            && this.viewBounds.getToIndex() == matchedPointIndex) {
                        updated = true;
                    } else {
                        final ArrayList legs = currentRoute.getLegs();
                        final ArrayList warnings = currentRoute.getWarnings();
                        if (legs == null || warnings == null) {
                            updated = false;
                        } else {
                            final int size = legs.size();
                            if (size <= 0) {
                                updated = false;
                            } else {
                                // bounding box of the route points from the matched point on
                                final int startPoint = matchedPointIndex
                                        + ((Frame) legs.get(matchedSegmentIndex)).getTop();
                                // Each leg is a Frame whose top is its offset into warnings and
                                // whose right is its point count. The box is seeded with the
                                // matched point itself.
                                int longitude = ((GeoPoint) warnings.get(startPoint)).getLongitude();
                                int minLatitude = ((GeoPoint) warnings.get(startPoint)).getLatitude();
                                int longitude2 = ((GeoPoint) warnings.get(startPoint)).getLongitude();
                                int latitude = ((GeoPoint) warnings.get(startPoint)).getLatitude();
                                int pointIndex = matchedPointIndex;
                                // Only the first leg starts at matchedPointIndex; the loop update
                                // resets pointIndex to 0 for every later leg. For example, legs
                                // (top 0, right 4) and (top 4, right 3) with segment 0 and point 2
                                // visit warnings 2, 3, 4, 5 and 6.
                                for (int i = matchedSegmentIndex; i < size; ++i, pointIndex = 0) {
                                    final Frame frame = (Frame) currentRoute.getLegs().get(i);
                                    final int right = frame.getRight();
                                    while (pointIndex < right) {
                                        final int warningIndex = pointIndex + frame.getTop();
                                        // longitude and minLatitude track the minimums, while
                                        // longitude2 and latitude track the maximums.
                                        if (longitude > ((GeoPoint) warnings.get(warningIndex)).getLongitude()) {
                                            longitude = ((GeoPoint) warnings.get(warningIndex)).getLongitude();
                                        }
                                        if (minLatitude > ((GeoPoint) warnings.get(warningIndex)).getLatitude()) {
                                            minLatitude = ((GeoPoint) warnings.get(warningIndex)).getLatitude();
                                        }
                                        if (longitude2 < ((GeoPoint) warnings.get(warningIndex)).getLongitude()) {
                                            longitude2 = ((GeoPoint) warnings.get(warningIndex)).getLongitude();
                                        }
                                        if (latitude < ((GeoPoint) warnings.get(warningIndex)).getLatitude()) {
                                            latitude = ((GeoPoint) warnings.get(warningIndex)).getLatitude();
                                        }
                                        ++pointIndex;
                                    }
                                }
                                // Corners are built latitude first: the minimum corner, then the
                                // maximum corner, which getViewRect reads back.
                                final GeoPoint geoPoint = new GeoPoint(minLatitude, longitude);
                                final GeoPoint geoPoint2 = new GeoPoint(latitude, longitude2);
                                this.viewBounds.setFromPoint(geoPoint);
                                this.viewBounds.setToPoint(geoPoint2);
                                // Storing the matched indices lets the next call at the same
                                // position skip the scan.
                                this.viewBounds.setFromIndex(matchedSegmentIndex);
                                this.viewBounds.setToIndex(matchedPointIndex);
                                updated = true;
                            }
                        }
                    }
                }
            }
            result = updated;
        }
        return result;
    }

    /**
     * Returns the oldest entry without removing it, or null when the list is empty.
     */
    public final PlaceInfo peekListener() {
        PlaceInfo placeInfo = null;
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                placeInfo = (PlaceInfo) this.listeners.get(0);
            }
            return placeInfo;
        }
    }

    /**
     * Removes only the first entry whose count equals id. Breaking right after list.remove keeps
     * the iterator from advancing over a changed list, which would throw
     * ConcurrentModificationException.
     */
    public final void removeListener(int id) {
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                final Iterator<PlaceInfo> iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    final PlaceInfo placeInfo = iterator.next();
                    if (placeInfo.getCount() == id) {
                        this.listeners.remove(placeInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same pattern as removeListener, matching points by equals.
     */
    public final void removePoint(GeoPoint geoPoint) {
        if (geoPoint != null) {
            synchronized (this.passedPoints) {
                if (this.passedPoints.size() > 0) {
                    final Iterator<GeoPoint> iterator = this.passedPoints.iterator();
                    while (iterator.hasNext()) {
                        final GeoPoint geoPoint2 = iterator.next();
                        if (geoPoint2.equals(geoPoint)) {
                            this.passedPoints.remove(geoPoint2);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new list that later changes here do not affect, or null when no point is stored.
     */
    public final List getPointsCopy() {
        synchronized (this.passedPoints) {
            final int size = this.passedPoints.size();
            List<GeoPoint> list = null;
            if (size > 0) {
                list = new ArrayList<GeoPoint>(size);
                list.addAll(this.passedPoints);
            }
            return list;
        }
    }

    /**
     * When the deviation tracker is not matching, a fixed prompt is queued for speech instead.
     * Otherwise a started task in the slot recomputes its remaining value from progress and sends
     * it; an empty or unstarted slot does nothing.
     */
    public final void refreshSegment(int index) {
        if (!RouteDeviationTracker.getInstance().isMatching()) {
            ProviderHub.getInstance().getAudioProvider().addText("*13,\u8bf7\u6cbf\u8def\u7ebf\u884c\u9a76");
        } else {
            synchronized (this.segments) {
                if (this.segments[index] != null && this.segments[index].isStarted()) {
                    final int remaining = this.segments[index].getRemaining(this.progress);
                    this.segments[index].sendCommand(remaining);
                }
            }
        }
    }

    /**
     * Speaks the remaining distance only when the tracker is matching, the count is positive and
     * no speech is playing. When not matching, only the fixed prompt is queued.
     */
    public final void reportRemainingDistance() {
        if (!RouteDeviationTracker.getInstance().isMatching()) {
            ProviderHub.getInstance().getAudioProvider().addText("*13,\u8bf7\u6cbf\u8def\u7ebf\u884c\u9a76");
        } else {
            if (this.destinationInfo.getCount() > 0) {
                final StringBuffer sb = new StringBuffer("*13,\u8ddd\u79bb\u76ee\u7684\u5730\u8fd8\u6709");
                sb.append(DisplayUtil.formatDistance(this.destinationInfo.getCount()));
                if (!ProviderHub.getInstance().getAudioProvider().isSpeaking()) {
                    ProviderHub.getInstance().getAudioProvider().addText(sb.toString());
                }
            }
        }
    }

    /**
     * True only for a filled slot whose task reports started.
     */
    public final boolean isSegmentValid(int index) {
        synchronized (this.segments) {
            boolean valid = false;
            if (this.segments[index] != null && this.segments[index].isStarted()) {
                valid = true;
            }
            return valid;
        }
    }

    /**
     * Action code of slot 0, or -1 when that slot is empty.
     */
    public final int getFirstSegmentId() {
        synchronized (this.segments) {
            int actionCode = -1;
            if (this.segments[0] != null) {
                actionCode = this.segments[0].getActionCode();
            }
            return actionCode;
        }
    }

    /**
     * Remaining value of the slot at the current progress, or -1 when the slot is empty. Unlike
     * isSegmentValid, it does not check isStarted.
     */
    public final int getSegmentDistance(int index) {
        synchronized (this.segments) {
            int distance = -1;
            if (this.segments[index] != null) {
                distance = this.segments[index].getRemaining(this.progress);
            }
            return distance;
        }
    }

    /**
     * Scans alternatives from startOffset for the first resolved label pair and copies it into the
     * shared roadPosition. When none is found, the object keeps its previous labels until reset
     * clears them.
     */
    public final AddressLabels findNearestRoadPosition() {
        final RouteResult currentRoute = RouteCache.getInstance().currentRoute();
        if (currentRoute != null) {
            final int size = currentRoute.getAlternatives().size();
            for (int i = this.startOffset; i < size; ++i) {
                final AddressLabels labels = ((Layout) currentRoute.getAlternatives()
                        .get(i)).getStyle();
                if (labels.isResolved()) {
                    this.roadPosition.setPrimary(labels.getPrimary());
                    this.roadPosition.setSecondary(labels.getSecondary());
                    break;
                }
            }
        }
        return this.roadPosition;
    }

    public final void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * The rank of slot 0 selects an alternative, whose anchor and spacing are copied into the
     * shared routeSummary. Returns null when slot 0 is empty, when there is no route or no
     * alternatives, or when the rank is outside the list.
     */
    public final LocationHolder getCurrentSegmentInfo() {
        synchronized (this.segments) {
            if (this.segments[0] != null) {
                final int index = this.segments[0].getRank();
                final RouteResult currentRoute = RouteCache.getInstance().currentRoute();
                if (currentRoute != null) {
                    final ArrayList alternatives = currentRoute.getAlternatives();
                    if (alternatives != null) {
                        final int size = alternatives.size();
                        if (size > 0 && index >= 0 && index < size) {
                            final Layout layout = (Layout) alternatives.get(index);
                            this.routeSummary.setLocation(new GeoPoint(layout.getAnchor()));
                            this.routeSummary.setIndex(layout.getSpacing());
                            return this.routeSummary;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Index loop with a break: only the first rule with the code is removed, and stopping at once
     * avoids stepping past the shortened list.
     */
    public final void removeWaypoint(int code) {
        synchronized (this.waypoints) {
            final int size = this.waypoints.size();
            for (int i = 0; i < size; ++i) {
                if (((AreaAlertRule) this.waypoints.get(i)).getCode() == code) {
                    this.waypoints.remove(i);
                    break;
                }
            }
        }
    }

    public final CounterState getDestinationInfo() {
        return this.destinationInfo;
    }

    public final int getStartOffset() {
        return this.startOffset;
    }

    /**
     * The first waypoint rule's rank picks a leg, and the result is that leg's last index into
     * warnings: top 10 and right 5 give 10 + 5 - 1 = 14. Returns -1 without a rule or a route.
     */
    public final int getLastIndex() {
        synchronized (this.waypoints) {
            if (this.waypoints.size() > 0) {
                final int legIndex = ((AreaAlertRule) this.waypoints.get(0)).getRank();
                final RouteResult currentRoute = RouteCache.getInstance().currentRoute();
                if (currentRoute != null) {
                    final Frame frame = (Frame) currentRoute.getLegs().get(legIndex);
                    final int top = frame.getTop();
                    final int end = frame.getRight() + top;
                    return end - 1;
                }
            }
            return -1;
        }
    }

    /**
     * Builds a new MapGeometry from the first waypoint rule on each call, or returns null when
     * there is none.
     */
    public final MapGeometry getWaypointInfo() {
        synchronized (this.waypoints) {
            if (this.waypoints.size() > 0) {
                final MapGeometry mapGeometry = new MapGeometry();
                final AreaAlertRule areaAlertRule = (AreaAlertRule) this.waypoints.get(0);
                mapGeometry.setClosed(areaAlertRule.isActive());
                mapGeometry.setCenter(areaAlertRule.getPoint());
                mapGeometry.setRings(areaAlertRule.getItems());
                mapGeometry.setLevel(areaAlertRule.getLevel());
                mapGeometry.setPoints(areaAlertRule.getPoints());
                mapGeometry.setBounds(areaAlertRule.getBounds());
                return mapGeometry;
            }
            return null;
        }
    }

    public final int getWaypointIndex() {
        synchronized (this.waypoints) {
            int distance = 0;
            if (this.waypoints.size() > 0) {
                distance = ((AreaAlertRule) this.waypoints.get(0)).getDistance();
            }
            return distance;
        }
    }

    /**
     * progress, startOffset and the holder objects are cleared without any lock. Each list's
     * message is announced only when that list held entries, while 16664 is posted on every call.
     */
    public final void reset() {
        this.progress = 0;
        this.startOffset = 0;
        this.roadPosition.clearLabels();
        this.routeSummary.clear();
        this.destinationInfo.reset();
        this.viewBounds.reset();
        synchronized (this.segments) {
            for (int i = 0; i < 5; ++i) {
                this.segments[i] = null;
            }
        }
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                this.listeners.clear();
                MessagePoster.postMessage(16661, 0);
                RouteOverlayManager.notifyListeners(16661);
            }
        }
        // 16662 goes out after the lock is released: its listener reads the points under the
        // overlay lock, which an alert thread's own 16662 may hold while it waits for this lock.
        boolean hadPoints;
        synchronized (this.passedPoints) {
            hadPoints = this.passedPoints.size() > 0;
            this.passedPoints.clear();
        }
        if (hadPoints) {
            MessagePoster.postMessage(16662, 0);
            RouteOverlayManager.notifyListeners(16662);
        }
        synchronized (this.waypoints) {
            if (this.waypoints.size() > 0) {
                this.waypoints.clear();
                MessagePoster.postMessage(17160, 0);
                RouteOverlayManager.notifyListeners(17160);
            }
        }
        MessagePoster.postMessage(16664, 0);
        RouteOverlayManager.notifyListeners(16664);
    }

    /**
     * Returns null until both corners are set. The rectangle is built under the same lock that
     * updateViewBounds holds while writing them.
     */
    public final GeoRect getViewRect() {
        synchronized (this.viewBounds) {
            final GeoPoint fromPoint = this.viewBounds.getFromPoint();
            final GeoPoint toPoint = this.viewBounds.getToPoint();
            GeoRect geoRect = null;
            if (fromPoint != null && toPoint != null) {
                geoRect = new GeoRect(fromPoint, toPoint);
            }
            return geoRect;
        }
    }
}
