/*
 * Decides on each position sample whether the marker is on the loaded route and keeps the derived
 * state that other classes read. matchSegment projects the position onto the route polyline:
 * points are read from getWarnings, legs from getLegs, and Frame top and right give each leg's
 * first point and point count. It records the matched leg and point so the next search resumes
 * there. update toggles the matching flag from the marker status and the match result, runs an
 * armed deviation check that may end in lost track, turns the match into travelled distance for
 * RouteManager progress and destination info, and recomputes the near-destination flag. loadRoute
 * must be called first; until then update does nothing.
 */
package com.uu.engine.alert;

import android.graphics.PointF;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.Tuple;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.CounterState;
import com.uu.engine.model.Frame;
import com.uu.engine.model.GeoSegment;
import com.uu.engine.model.Layout;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.NavOptions;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.RouteResult;
import com.uu.lib.overlay2.MessagePoster;

import java.util.ArrayList;

final class RouteDeviationTracker {
    private static final RouteDeviationTracker INSTANCE = new RouteDeviationTracker();
    /**
     * Whether the marker is currently on the route; GuideDispatcher only drives its tasks while
     * this is true.
     */
    private boolean matching;
    /**
     * Armed when matching begins or by armDeviationCheck; cleared by the deviation rules.
     * lostTrack is recomputed as its inverse on every update.
     */
    private boolean checkingDeviation;
    /**
     * False until the first matched sample. Until then anchorPoint holds the route's first point,
     * not a matched position.
     */
    private boolean hasAnchor;
    private boolean returning;
    private boolean nearDestination;
    private boolean lostTrack;
    private boolean timing;
    /**
     * Samples since matching last toggled: reset to 1 on a toggle, incremented otherwise, and set
     * to 0 when track is lost.
     */
    private int stepCount;
    /**
     * Leg and point of the last successful match, the start of the next search; they are never
     * moved backwards except by reset.
     */
    private int segmentIndex;
    private int pointIndex;
    /**
     * When the marker first became invisible; 0 while it is visible.
     */
    private long offsetStartMillis;
    private short deviationCount;
    private GeoPoint anchorPoint;
    private GeoPoint lastMatchPoint;
    private RouteResult route;

    private RouteDeviationTracker() {
        this.matching = false;
        this.checkingDeviation = false;
        this.hasAnchor = false;
        this.returning = false;
        this.nearDestination = false;
        this.lostTrack = false;
        this.stepCount = 0;
        this.segmentIndex = 0;
        this.pointIndex = 0;
        this.route = null;
        this.anchorPoint = new GeoPoint(0, 0);
        this.lastMatchPoint = new GeoPoint(0, 0);
    }

    public static RouteDeviationTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Searches forward from the saved leg and point for a piece within 5 m of the position. Only
     * the first leg searched resumes at the saved point; later legs start at 0. On a match it
     * stores the leg and piece and returns true; otherwise both indices stay as they were.
     */
    private boolean matchSegment(MapMarker marker) {
        RouteDeviationTracker tracker = this;
        boolean result = false;
        int savedFrame = tracker.segmentIndex;
        int savedPoint = tracker.pointIndex;
        GeoPoint pos = marker.getPosition();
        ArrayList frames = tracker.route.getLegs();
        ArrayList warnings = tracker.route.getWarnings();
        int frameCount = frames.size();
        int fi = savedFrame;
        while (fi < frameCount) {
            Frame f = (Frame) frames.get(fi);
            int start = f.getTop();
            int count = f.getRight();
            // the position lies on the final point of the last leg
            if (f.getLeft() == frameCount - 1 && count >= 2
                    && ((GeoPoint) warnings.get(start + count - 1)).equals(pos)) {
                result = true;
                tracker.segmentIndex = fi;
                // Points at the last piece (count - 2), so readers of pointIndex and pointIndex +
                // 1 stay inside the leg.
                tracker.pointIndex = count - 2;
                break;
            }
            // saved only moves when a piece passes the length test, so a run of short pieces is
            // measured from the point where the run began until the span grows to 700 units in
            // either coordinate.
            GeoPoint saved = null;
            int pi = savedPoint;
            boolean found = false;
            while (pi < count) {
                if (pi < count - 1) {
                    if (saved == null) {
                        saved = (GeoPoint) warnings.get(start + pi);
                    }
                    GeoPoint save2 = (GeoPoint) warnings.get(start + pi + 1);
                    int delta1 = Math.abs(saved.getLongitude() - save2.getLongitude());
                    int delta2 = Math.abs(saved.getLatitude() - save2.getLatitude());
                    // very short pieces are skipped and not projected onto
                    if (!(delta1 < 700 && delta2 < 700)) {
                        // Once the span is long enough, the projection still uses just the piece
                        // from point pi to pi + 1, not the whole accumulated span.
                        saved = (GeoPoint) warnings.get(start + pi);
                        GeoSegment seg = new GeoSegment(saved, save2);
                        GeoPoint curr = marker.getPosition();
                        PointF fp = new PointF(seg.getFrom().getLongitude(), seg.getFrom().getLatitude());
                        PointF tp = new PointF(seg.getTo().getLongitude(), seg.getTo().getLatitude());
                        PointF cp = new PointF(curr.getLongitude(), curr.getLatitude());
                        Tuple.TwoTuple projResult = GeoUtils.projectOntoLine(fp, tp, cp);
                        PointF proj = (PointF) projResult.first;
                        // A projection counts as on the piece if GeoUtils reports it inside, or if
                        // it lands within 1 m of either end, which tolerates rounding at the
                        // joints.
                        boolean inside = ((Boolean) projResult.second).booleanValue()
                                || GeoUtils.distanceMeters((int) proj.x, (int) proj.y, (int) fp.x, (int) fp.y) <= 1
                                || GeoUtils.distanceMeters((int) proj.x, (int) proj.y, (int) tp.x, (int) tp.y) <= 1;
                        boolean closeEnough = inside
                                && GeoUtils.distanceMeters((int) proj.x, (int) proj.y, (int) cp.x, (int) cp.y) <= 5;
                        if (closeEnough) {
                            result = true;
                            tracker.segmentIndex = fi;
                            tracker.pointIndex = pi;
                            found = true;
                            break;
                        }
                    }
                }
                pi++;
            }
            if (found) {
                break;
            }
            // Later legs are searched from their first point.
            savedPoint = 0;
            fi++;
        }
        return result;
    }

    /**
     * Runs once per sample, and the order of steps matters. First the matching flag and step count
     * change, then the anchor and deviation check run, then progress is computed from the fresh
     * match indices. After that the returning and near-destination flags are set, and lastly lost
     * track may clear matching.
     */
    public final void update(MapMarker marker) {
        if (this.route != null) {
            RouteResult routeRef = this.route;
            boolean matchingChanged = false;
            if (this.matching) {
                // While matching, statuses 3, 2, 0 and 1 decide whether matching ends. Status 3
                // always ends it. Status 2 ends it only when no piece matches and the position is
                // more than 20 m from the last status-1 position. Status 0 ends it on that
                // distance alone. Status 1 ends it when no piece matches.
                if (marker.getStatus() == 3) {
                    matchingChanged = true;
                } else if (marker.getStatus() == 2) {
                    if (!matchSegment(marker)) {
                        long dist = GeoUtils.distanceMeters(
                                marker.getPosition().getLongitude(),
                                marker.getPosition().getLatitude(),
                                this.lastMatchPoint.getLongitude(),
                                this.lastMatchPoint.getLatitude());
                        if (dist > 20) matchingChanged = true;
                    }
                } else if (marker.getStatus() == 0) {
                    long dist = GeoUtils.distanceMeters(
                            marker.getPosition().getLongitude(),
                            marker.getPosition().getLatitude(),
                            this.lastMatchPoint.getLongitude(),
                            this.lastMatchPoint.getLatitude());
                    if (dist > 20) matchingChanged = true;
                } else if (marker.getStatus() == 1) {
                    matchingChanged = !matchSegment(marker);
                }
            } else if (marker.getStatus() == 1) {
                matchingChanged = matchSegment(marker);
            }
            if (matchingChanged) {
                this.matching = !this.matching;
                this.stepCount = 1;
            } else {
                this.stepCount++;
            }
            // Starts the invisibility timer once, on the first invisible sample, so the deviation
            // check can measure how long the marker has been invisible.
            if (marker.isVisible()) {
                this.timing = false;
                this.offsetStartMillis = 0L;
            } else if (!this.timing) {
                this.timing = true;
                this.offsetStartMillis = System.currentTimeMillis();
            }
            // Before any match the anchor follows the route's first point, which the deviation
            // check compares against.
            if (!this.hasAnchor) {
                ArrayList wps = this.route.getWarnings();
                if (wps.size() > 0) {
                    this.anchorPoint.copy((GeoPoint) wps.get(0));
                }
            }
            // The armed check only acts while not matching, and each case that disarms it leads to
            // lostTrack below.
            if (this.checkingDeviation) {
                if (!this.matching) {
                    // Never matched yet: a single sample more than 58 m from the route's first
                    // point disarms the check.
                    if (!this.hasAnchor) {
                        long d = GeoUtils.distanceMeters(
                                marker.getPosition().getLongitude(),
                                marker.getPosition().getLatitude(),
                                this.anchorPoint.getLongitude(),
                                this.anchorPoint.getLatitude());
                        if (d > 58) {
                            this.deviationCount = (short) (this.deviationCount + 1);
                            this.checkingDeviation = false;
                        }
                    } else if (!this.timing) {
                        this.deviationCount = (short) (this.deviationCount + 1);
                        if (this.deviationCount > 4) {
                            long d = GeoUtils.distanceMeters(
                                    marker.getPosition().getLongitude(),
                                    marker.getPosition().getLatitude(),
                                    this.anchorPoint.getLongitude(),
                                    this.anchorPoint.getLatitude());
                            if (d > 48) {
                                this.checkingDeviation = false;
                            }
                        }
                    } else {
                        long diff = System.currentTimeMillis() - this.offsetStartMillis;
                        if (diff > 2000) {
                            long d = GeoUtils.distanceMeters(
                                    marker.getPosition().getLongitude(),
                                    marker.getPosition().getLatitude(),
                                    this.anchorPoint.getLongitude(),
                                    this.anchorPoint.getLatitude());
                            if (d > 74) {
                                this.deviationCount = (short) (this.deviationCount + 1);
                                this.checkingDeviation = false;
                            }
                        }
                    }
                }
            } else if (this.matching) {
                this.checkingDeviation = true;
                this.deviationCount = 0;
            }
            if (this.matching) {
                ArrayList legs = this.route.getLegs();
                if (this.segmentIndex < legs.size()) {
                    Frame leg = (Frame) legs.get(this.segmentIndex);
                    ArrayList wps = this.route.getWarnings();
                    int base = leg.getTop();
                    // Needs the matched piece's end point inside the point list; otherwise
                    // progress is left as it was.
                    if (base + this.pointIndex < wps.size() - 1) {
                        int remainMeters = 0;
                        GeoPoint wpA = (GeoPoint) wps.get(base + this.pointIndex);
                        GeoPoint wpB = (GeoPoint) wps.get(base + this.pointIndex + 1);
                        GeoPoint nearest = GeoUtils.nearestPoint(wpA, wpB, marker.getPosition());
                        // On the last piece of the last leg, the distance to the final point is
                        // taken from the leg's scale.
                        if (this.segmentIndex == legs.size() - 1 && this.pointIndex >= leg.getRight() - 2) {
                            int d = GeoUtils.distanceMeters(
                                    marker.getPosition().getLongitude(),
                                    marker.getPosition().getLatitude(),
                                    wpB.getLongitude(),
                                    wpB.getLatitude());
                            remainMeters = leg.getScale() - d;
                        } else {
                            remainMeters += GeoUtils.distanceMeters(
                                    nearest.getLongitude(), nearest.getLatitude(),
                                    wpA.getLongitude(), wpA.getLatitude());
                            for (int si = base; si < this.pointIndex + base; si++) {
                                GeoPoint pa = (GeoPoint) wps.get(si);
                                GeoPoint pb = (GeoPoint) wps.get(si + 1);
                                remainMeters += GeoUtils.distanceMeters(
                                        pa.getLongitude(), pa.getLatitude(),
                                        pb.getLongitude(), pb.getLatitude());
                            }
                            remainMeters = leg.getScale() - leg.getBottom() + remainMeters;
                        }
                        if (remainMeters < 0) {
                            remainMeters = 0;
                        }
                        RouteManager.getInstance().setProgress(remainMeters);
                        routeRef.setOrigin(nearest);
                        CounterState dstState = RouteManager.getInstance().getDestinationInfo();
                        RouteInfo ri = routeRef.getRoute();
                        int totalLen = ri.getCount();
                        // The count left is the route total minus the travelled distance, floored
                        // at 0.
                        int left = totalLen - remainMeters;
                        if (left < 0) {
                            left = 0;
                        }
                        // Destination info is replaced only when GeoUtils.isScaleChanged reports a
                        // large enough change. The index scales the route duration by the share
                        // left: total 5000, travelled 782, duration 600 gives 4218 / 5000 * 600,
                        // about 506.
                        if (GeoUtils.isScaleChanged(dstState.getCount(), left)) {
                            CounterState newDst = new CounterState();
                            newDst.markDirty();
                            newDst.setCount(left);
                            float ratio = (float) left / totalLen;
                            newDst.setIndex((int) (ratio * ri.getDuration()));
                            RouteManager.getInstance().setDestinationInfo(newDst);
                            MessagePoster.postMessage(16666, 0);
                        }
                    }
                }
            }
            if (this.hasAnchor) {
                if (!this.matching) {
                    // After more than two unmatched samples, leaving the last status-1 position by
                    // over 10 m sets returning; any matching sample clears it.
                    if (!this.returning && this.stepCount > 2) {
                        long d = GeoUtils.distanceMeters(
                                marker.getPosition().getLongitude(),
                                marker.getPosition().getLatitude(),
                                this.lastMatchPoint.getLongitude(),
                                this.lastMatchPoint.getLatitude());
                        if (d > 10) {
                            this.returning = true;
                        }
                    }
                } else {
                    this.returning = false;
                }
            }
            // Recomputed from false on every update, so the flag reflects only the current sample.
            this.nearDestination = false;
            ArrayList groups = this.route.getAlternatives();
            // While matching, near means the stored offset has reached the last alternative and
            // the destination count is below the route's positive tolls value.
            if (this.matching) {
                int lastGroupIdx = groups.size() - 1;
                int remIdx = RouteManager.getInstance().getStartOffset();
                if (groups.size() > 0 && remIdx == lastGroupIdx) {
                    int tripDistThreshold = this.route.getRoute().getTolls();
                    int dstRem = RouteManager.getInstance().getDestinationInfo().getCount();
                    if (tripDistThreshold > 0 && dstRem < tripDistThreshold) {
                        this.nearDestination = true;
                    }
                }
            } else if (this.route.getStatus() != 1 && groups.size() > 0) {
                Layout lastGroup = (Layout) groups.get(groups.size() - 1);
                NavOptions req = RouteController.getInstance().getCurrentRequest();
                int destDist = GeoUtils.distanceMeters(
                        marker.getPosition().getLongitude(),
                        marker.getPosition().getLatitude(),
                        req.getDestination().getLongitude(),
                        req.getDestination().getLatitude());
                int groupDist = GeoUtils.distanceMeters(
                        lastGroup.getAnchor().getLongitude(),
                        lastGroup.getAnchor().getLatitude(),
                        req.getDestination().getLongitude(),
                        req.getDestination().getLatitude());
                int tripDistThreshold = this.route.getRoute().getTolls();
                if (tripDistThreshold > 0 && destDist < groupDist + tripDistThreshold) {
                    this.nearDestination = true;
                }
            }
            // lostTrack is true whenever the check is not armed, including every update before the
            // first match arms it.
            if (this.checkingDeviation) {
                this.lostTrack = false;
            } else {
                this.lostTrack = true;
            }
            if (this.matching) {
                this.anchorPoint.copy(marker.getPosition());
                this.hasAnchor = true;
            }
            // Every status-1 sample updates this reference point, matched or not; the status-0 and
            // status-2 tests and the returning test measure against it.
            if (marker.getStatus() == 1) {
                this.lastMatchPoint.copy(marker.getPosition());
            }
            // Losing track ends matching and zeroes the reference point, so the next match has to
            // come from a status-1 sample that matches a piece.
            if (this.lostTrack) {
                this.stepCount = 0;
                this.matching = false;
                this.lastMatchPoint = new GeoPoint(0, 0);
            }
        }
    }

    public final void loadRoute() {
        this.route = RouteCache.getInstance().currentRoute();
    }

    public final boolean isNearDestination() {
        return this.nearDestination;
    }

    public final boolean isLostTrack() {
        return this.lostTrack;
    }

    public final void clearLostTrack() {
        this.lostTrack = false;
    }

    public final void reset() {
        this.matching = false;
        this.checkingDeviation = false;
        this.hasAnchor = false;
        this.returning = false;
        this.nearDestination = false;
        this.lostTrack = false;
        this.stepCount = 0;
        this.segmentIndex = 0;
        this.pointIndex = 0;
        this.route = null;
        this.timing = false;
        this.deviationCount = 0;
        this.offsetStartMillis = 0L;
        this.anchorPoint = new GeoPoint(0, 0);
        this.lastMatchPoint = new GeoPoint(0, 0);
    }

    /**
     * Lets callers restart the check without a matching transition; deviationCount is not reset
     * here.
     */
    public final void armDeviationCheck() {
        this.checkingDeviation = true;
    }

    public final boolean isMatching() {
        return this.matching;
    }

    public final int getSegmentIndex() {
        return this.segmentIndex;
    }

    public final int getPointIndex() {
        return this.pointIndex;
    }
}
