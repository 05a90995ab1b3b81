/*
 * Simulates driving along the loaded route by producing a new MapMarker position each time advance
 * is called. Route points come from getWarnings, and legs from getLegs supply the marker kind.
 * Distances are tracked cumulatively: accumulatedLength is the length of fully passed segments,
 * carryOver is the distance into the current segment, and lastAccumulated is their sum. start
 * loads the route, sets the running status and launches a LocationReporter thread with this
 * simulator. pause, resume and reset only change fields, and advance moves nothing unless the
 * status is 1.
 */
package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.Frame;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.RouteResult;

import java.util.ArrayList;

final class RouteSimulator {
    private static LocationReporter simulatorThread;
    private static final RouteSimulator INSTANCE = new RouteSimulator();
    /**
     * Monitor used by start so that loading the route and launching the thread happen as one step.
     */
    String lock = "SIM_LOCK";
    private int carryOver = 0;
    private RouteResult route = null;
    private int segmentIndex = 0;
    private int stepIndex = 0;
    /**
     * Summed length of the segments already passed, the offset at which the current segment
     * begins.
     */
    private int accumulatedLength = 0;
    /**
     * Distance reached at the last advance; a move needs this plus the step to fall inside the
     * current segment.
     */
    private int lastAccumulated = 0;
    private int speed = 0;
    /**
     * 0 means stopped, 1 running and 2 paused; advance only moves at 1, and isRunning is true for
     * 1 and 2.
     */
    int status;
    MapMarker simState;

    private RouteSimulator() {
        this.status = 0;
        this.simState = new MapMarker();
    }

    public static RouteSimulator getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored while already running at status 1. From 0 or 2 it reloads the route and starts a new
     * reporter thread; the distance fields are kept unless reset ran.
     */
    public final void start(int mode) {
        if (this.status != 1) {
            synchronized (this.lock) {
                RouteCache.getInstance().setMode(mode);
                this.route = RouteCache.getInstance().currentRoute();
                this.status = 1;
                (simulatorThread = new LocationReporter(this)).setName("simulatorGuideThread");
                simulatorThread.start();
            }
        }
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setSpeed(int speedValue) {
        this.speed = speedValue;
    }

    public final void pause() {
        this.status = 2;
    }

    public final void resume() {
        this.status = 1;
    }

    /**
     * Rewinds position and status but keeps the route and speed, so a later advance needs status 1
     * again, set by start or resume.
     */
    public final synchronized void reset() {
        this.segmentIndex = 0;
        this.stepIndex = 0;
        this.accumulatedLength = 0;
        this.lastAccumulated = 0;
        this.carryOver = 0;
        this.status = 0;
        this.simState = new MapMarker();
    }

    public final boolean isRunning() {
        return this.status != 0;
    }

    public final int getSpeed() {
        return this.speed;
    }

    /**
     * Returns true when simState was given a new position. Returns false when not running, when
     * there are fewer than two points, or when there are no legs.
     */
    public final synchronized boolean advance() {
        boolean moved = false;
        if (this.route != null && this.status == 1) {
            ArrayList coords = this.route.getWarnings();
            if (coords != null && coords.size() >= 2) {
                int ptCount = coords.size();
                GeoPoint segStart = null;
                GeoPoint segEnd = null;
                int segLen = 0;
                boolean partial = false;
                int velocity = this.speed;
                // The step is speed / 3.6 * 0.4 truncated. For example, speed 90 gives 25 then 10,
                // and speed 0 gives a step of 0, which leaves the marker where it is.
                float kmh = (float) velocity / 3.6F;
                float distanceThisTick = kmh * 0.4F;
                int stepLen = (int) distanceThisTick;
                // Already at the last point: the final segment is reused and partial stays false,
                // so every later call reports the end point again.
                if (this.segmentIndex == ptCount - 1) {
                    segStart = (GeoPoint) coords.get(this.segmentIndex - 1);
                    segEnd = (GeoPoint) coords.get(this.segmentIndex);
                } else {
                    // Walks forward over segments, skipping zero-length ones, until the step ends
                    // inside a segment. Whole segments the step passes are subtracted from it and
                    // added to accumulatedLength.
                    while (this.segmentIndex < ptCount - 1) {
                        segStart = (GeoPoint) coords.get(this.segmentIndex);
                        segEnd = (GeoPoint) coords.get(this.segmentIndex + 1);
                        if (segStart.getLongitude() != segEnd.getLongitude() || segStart.getLatitude() != segEnd.getLatitude()) {
                            segLen = GeoUtils.distanceMeters(segStart.getLongitude(), segStart.getLatitude(), segEnd.getLongitude(), segEnd.getLatitude());
                            int segEndLength = this.accumulatedLength + segLen;
                            // For example, with a segment of 25, lastAccumulated 20 and step 10,
                            // 30 is not below 25. The step loses 5, and the next segment starts at
                            // carryOver 0 with 5 left to place.
                            if (this.lastAccumulated + stepLen < segEndLength) {
                                partial = true;
                                this.carryOver += stepLen;
                                break;
                            }
                            stepLen -= segEndLength - this.lastAccumulated;
                            this.carryOver = 0;
                            this.accumulatedLength += segLen;
                            this.lastAccumulated = this.accumulatedLength;
                        }
                        this.segmentIndex++;
                    }
                }
                // segStart and segEnd are null only if no segment was examined, which leaves moved
                // false.
                if (segStart != null && segEnd != null) {
                    float bearing = GeoUtils.distanceDegrees(segStart.getLongitude(), segStart.getLatitude(), segEnd.getLongitude(), segEnd.getLatitude());
                    // The car is placed carryOver along the segment by integer interpolation,
                    // multiplying before dividing. For example, a 25 m segment with carryOver 10
                    // sits 10/25 of the way. The two axis-aligned cases give the same result as
                    // the general formula, since their zero delta adds nothing.
                    if (partial) {
                        GeoPoint carEmulateGeo = new GeoPoint(0, 0);
                        int carXDiff = this.carryOver;
                        int newX;
                        int newY;
                        if (segStart.getLatitude() == segEnd.getLatitude()) {
                            int poiStartX = segStart.getLongitude();
                            newX = poiStartX + (segEnd.getLongitude() - segStart.getLongitude()) * carXDiff / segLen;
                            newY = segStart.getLatitude();
                        } else if (segStart.getLongitude() == segEnd.getLongitude()) {
                            newX = segStart.getLongitude();
                            int poiStartY = segStart.getLatitude();
                            newY = poiStartY + (segEnd.getLatitude() - segStart.getLatitude()) * carXDiff / segLen;
                        } else {
                            int poiStartX = segStart.getLongitude();
                            newX = poiStartX + (segEnd.getLongitude() - segStart.getLongitude()) * carXDiff / segLen;
                            int poiStartY = segStart.getLatitude();
                            newY = poiStartY + (segEnd.getLatitude() - segStart.getLatitude()) * carXDiff / segLen;
                        }
                        carEmulateGeo.setLongitude(newX);
                        carEmulateGeo.setLatitude(newY);
                        // Records the reached distance so the next call continues from the
                        // interpolated point.
                        this.lastAccumulated = this.accumulatedLength + this.carryOver;
                        ArrayList allSteps = this.route.getLegs();
                        if (allSteps == null || allSteps.isEmpty()) {
                            return moved;
                        }
                        int allStepsSize = allSteps.size();
                        // Moves stepIndex forward to the leg whose point range, top to top +
                        // right, contains the current segment start; it never moves back.
                        while (this.stepIndex < allStepsSize) {
                            Frame iStep = (Frame) allSteps.get(this.stepIndex);
                            int startIndex = iStep.getTop();
                            if (iStep.getRight() + startIndex > this.segmentIndex) {
                                break;
                            }
                            this.stepIndex++;
                        }
                        this.simState.setSize(1);
                        this.simState.setPosition(carEmulateGeo);
                        // setSpeed receives speed / 3.6 truncated; the computed direction goes
                        // into setHeading.
                        this.simState.setSpeed((float) (int) (this.speed / 3.6));
                        this.simState.setKind((byte) ((Frame) allSteps.get(this.stepIndex)).getOffset());
                        this.simState.setStatus((byte) 1);
                        this.simState.setCategory((byte) 0);
                        this.simState.setHeading((int) bearing);
                    } else {
                        ArrayList allSteps = this.route.getLegs();
                        if (allSteps != null && allSteps.size() > 0) {
                            this.stepIndex = allSteps.size() - 1;
                            this.lastAccumulated = this.accumulatedLength;
                            this.simState.setSize(1);
                            this.simState.setPosition(new GeoPoint(segEnd));
                            this.simState.setSpeed((float) (int) (this.speed / 3.6));
                            this.simState.setKind((byte) ((Frame) allSteps.get(this.stepIndex)).getOffset());
                            this.simState.setStatus((byte) 1);
                            this.simState.setCategory((byte) 0);
                            this.simState.setHeading((int) bearing);
                        } else {
                            return moved;
                        }
                    }
                    moved = true;
                }
            }
        }
        return moved;
    }
}
