/*
 * Keeps a matched position moving between real fixes. submit queues matched routes, and the
 * EffectThread takes them one at a time through processNext. processNext either forwards a real
 * fix to the listener or, when a timed poll expires, extrapolates along the road network from the
 * last real fix using a smoothed speed. scheduleNext turns a distance window into the next poll
 * wait, so the time between extrapolated fixes is that distance divided by speed times frequency.
 * The shared state (lastCandidate, elapsedTime, expectedDistance, currentWindow, onRoad, speed) is
 * read and written in the order processNext runs. restart resets all of it and starts a new
 * thread, and requestStop ends the loop through a marker route.
 */
package com.solvevel.android.rm.effect;

import android.location.LocationListener;
import android.util.Log;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.ListenerEntry;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.branch.BranchFinder;
import com.solvevel.android.rm.io.MatchLogger;
import com.solvevel.android.rm.matching.RouteMatcher;
import com.solvevel.android.rm.matchdgmode.MatchRoute;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LocationEffector {
    public EffectThread thread = null;
    /**
     * Bounded fair queue of matched routes. submit blocks while 100 routes are waiting, and the
     * timed poll on this queue in processNext is what drives extrapolation.
     */
    ArrayBlockingQueue<MatchRoute> queue = new ArrayBlockingQueue<MatchRoute>(100,true);
    LocationListener listener = null;
    /**
     * Multiplies speed in both the delay formula and the expected-distance formula. It is taken
     * from each submitted route and reset to 1 on restart.
     */
    int frequency = 1;
    RoadMatching.MatchingModle matchingModle = RoadMatching.MatchingModle.car;
    public MatchLogger mapData = null;
    /**
     * Milliseconds of scheduled delay accumulated since the last real fix. The extrapolated
     * distance grows with it, and every real fix sets it back to 0.
     */
    long elapsedTime = 0;
    /**
     * Upper limit for elapsedTime before extrapolation stops. scheduleNext sets it to 30 minutes
     * on a single-exit branch, 3000 ms on level 0 roads and 2100 ms otherwise.
     */
    long timeout = 2100;//ms
    /**
     * Wait used by the next queue poll. Long.MAX_VALUE means wait for a real fix without
     * extrapolating.
     */
    long pollTimeout = Long.MAX_VALUE;
    /**
     * Last real (not extrapolated) matched position. Every extrapolation is measured from it, not
     * from the previous extrapolated point.
     */
    MatchCandidate lastCandidate = null;
    /**
     * Distance already extrapolated from lastCandidate. It is compared with the real travel
     * distance when the next fix arrives.
     */
    int expectedDistance = 0;
    /**
     * Sentinel route that requestStop puts on the queue. Receiving it sets the thread's stopped
     * flag.
     */
    private static final MatchRoute stopMarker = new MatchRoute();
    /**
     * Copied from the listener entry's minTime and clamped to at least 0. It becomes baseDistance
     * at the start of every cycle.
     */
    private int speedThreshold ;
    private int baseDistance;//距离上次点移动的位置，作为参考。
    /**
     * 1 when the last real candidate's branch has a single exit. scheduleNext sets it each cycle,
     * and computeMatch clears it when extrapolation leaves such a branch.
     */
    byte onRoad;
    /**
     * baseDistance is still 0 when this initializer runs, so the window starts at 0.
     */
    int currentWindow = baseDistance;
    public RouteMatcher routeOptions = null;
    /**
     * Smoothed speed, updated by smoothSpeed on each real fix and used for both the delay and the
     * expected distance.
     */
    float speed;
    /**
     * Starts the worker thread immediately, so polling may begin as soon as the constructor
     * returns.
     */
    public LocationEffector(ListenerEntry listenerEntry){
        speedThreshold = listenerEntry.minTime;
        if(speedThreshold < 0){
            speedThreshold = 0;
        }
        listener = listenerEntry.listener;
        thread = new EffectThread(this);
        thread.start();
    }
    /**
     * Records the route's frequency and matching mode, then queues the route. put blocks while 100
     * routes are queued, and an interrupt there drops the route after logging it.
     */
    public void submit(MatchRoute route,RoadMatching.MatchingModle modle,BranchFinder branchFinder){
        frequency = route.location.frequency;
        matchingModle = modle;
        try {
                queue.put(route);
        } catch (InterruptedException e) {
            PrintLog.e("solvevel",Log.getStackTraceString(e));
        }
    }
    /**
     * Updates the threshold and listener in place without touching the thread or the queue. The
     * new threshold applies from the next cycle.
     */
    public void configure(ListenerEntry listenerEntry) {
        speedThreshold=listenerEntry.minTime;
        if(speedThreshold<0)
        {
            speedThreshold=0;
        }
        listener=listenerEntry.listener;
    }
    /**
     * Returns 1 for a branch whose isSingleExit holds and 0 otherwise. This flag selects the long
     * timeout and the advanceDistance path.
     */
    public byte isOnRoad(MatchCandidate candidates) {
        if(candidates.segment.isSingleExit()){
            return (byte) 1;
        }else{
            return (byte) 0;
        }
    }
    /**
     * One cycle of the worker loop. It waits up to pollTimeout ms for a route, then stops,
     * extrapolates (poll timed out) or handles a real fix, and finally schedules the next wait.
     */
    public void processNext() {
        try {
            // Returns null when pollTimeout expires, which sends the cycle down the extrapolation
            // branch. computeMatch there dereferences lastCandidate.
            MatchRoute route = queue.poll(pollTimeout, TimeUnit.MILLISECONDS);
            if (stopMarker.equals(route)) {
                thread.stopped = true;
            } else {
                // Reloaded every cycle so that a threshold changed by configure applies at once.
                baseDistance = speedThreshold;
                MatchCandidate current = createCandidate(route);
                // Runs before the null check. smoothSpeed ignores a null candidate, so
                // extrapolation keeps the speed from the last real fix.
                smoothSpeed(current);
                if (current == null) {// no new fix: extrapolate along the road
                    // Once elapsedTime exceeds timeout, no position is produced. scheduleNext
                    // still runs, and because elapsedTime only grows it sets an unbounded wait.
                    if (elapsedTime <= timeout) {
                        MatchCandidate fillLocation = computeMatch();
                        // After an extrapolated step, the next delay is based on baseDistance
                        // again rather than on a corrected window.
                        this.currentWindow = baseDistance;
                        if (fillLocation != null && listener != null && RoadMatching.pause) {
                            listener.onLocationChanged(fillLocation.location);
                            RoadMatching.lastDrawLocation = fillLocation.location;
                        }else {
                            this.pollTimeout = Long.MAX_VALUE;
                            return;
                        }
                    }
                } else {
                    // Real distance travelled along the match since the last fix, which is 0 on
                    // the first fix.
                    int segmentDistance = getSegmentDistance(route);
                    // Negative when the real fix lies behind the point extrapolation already
                    // reached.
                    int difference = segmentDistance - expectedDistance;
                    int currentWindow2 = this.currentWindow;
                    // A lagging fix gets a tolerance that depends on the road: unbounded on
                    // one-way roads, 100 on levels 2 and 0, otherwise 5 times baseDistance clamped
                    // to 20..50. For example, baseDistance 3 gives 20, 8 gives 40 and 12 gives 50.
                    if (difference < 0) {
                        int segmentLevel = current.segment.segment
                                .getLevel();
                        if (current.segment.segment.isOneWay()) {
                            currentWindow2 = Integer.MAX_VALUE;
                        } else {
                            if (segmentLevel == 2 || segmentLevel == 0) {
                                currentWindow2 = 100;
                            } else {
                                currentWindow2 = baseDistance * 5;
                                if (currentWindow2 < 20) {
                                    currentWindow2 = 20;
                                } else if (currentWindow2 > 50) {
                                    currentWindow2 = 50;
                                }
                            }
                        }
                    }
                    // On a small mismatch the real fix is not drawn and the window absorbs the
                    // difference. For example, expected 40 and travelled 30 give difference -10,
                    // which widens the window by 10 for the next delay.
                    if (Math.abs(difference) < currentWindow2
                            && lastCandidate != null) {
                        currentWindow -= difference;
                    } else {
                        // On a large mismatch or the first fix, the real location is delivered and
                        // the window restarts from its base value.
                        if (listener != null && RoadMatching.pause) {
                            listener.onLocationChanged(current.location);
                            RoadMatching.lastDrawLocation = current.location;
                        }
                        currentWindow = baseDistance;
                    }
                    // The real fix becomes the new extrapolation origin, with nothing extrapolated
                    // yet.
                    elapsedTime = 0;
                    expectedDistance = 0;
                    lastCandidate = current;
                }
                // Runs after both real and extrapolated fixes. In both cases lastCandidate is the
                // last real fix, so the timeout keeps depending on it.
                scheduleNext(lastCandidate, currentWindow);
            }
        } catch (InterruptedException e) {
            PrintLog.e("solvevel",Log.getStackTraceString(e));
        }
    }

    /**
     * On the first fix it uses the fix's own speed, otherwise the mean of the last two real fixes.
     * Only when the previous cycle left onRoad at 1 does it clamp by road level in m/s, and low
     * speeds are raised above the lower bound. For example, 36 km/h on level 2 becomes 70 km/h
     * (about 19.4 m/s).
     */
    private void smoothSpeed(MatchCandidate current){
        if (current != null) {
            int level=-1;
            if (lastCandidate == null && current != null) {
                speed = current.location.getSpeed();
                level = current.segment.segment.getLevel();
            }
            if (lastCandidate != null && current != null) {
                speed = (lastCandidate.location.getSpeed() + current.location.getSpeed()) / 2.0F;
                level = current.segment.segment.getLevel();
            }
            if (onRoad == 1) {
                if (level == 0) {
                    if (speed > 150.0 / 3.6) {
                        speed = (float) (150.0 / 3.6f);
                    } else if (speed < 80.0 / 3.6) {
                        speed = (float) (100.0 / 3.6f);
                    }
                } else if (level == 2) {
                    if (speed > 100.0 / 3.6) {
                        speed = (float) (100.0 / 3.6f);
                    } else if (speed < 60.0 / 3.6) {
                        speed = (float) (70.0 / 3.6f);
                    }
                } else {
                    if (speed < 45.0 / 3.6) {
                        speed = (float) (55.0 / 3.6f);
                    } else if (speed > 70.0 / 3.6) {
                        speed = (float) (70.0 / 3.6f);
                    }
                }
            }
        }
    }
    /**
     * Takes the best candidate's travelDistance, computing it only while it is still 0. Without a
     * previous fix it returns 0, so the first fix takes the delivery branch.
     */
    private int getSegmentDistance(MatchRoute route) {
        int segmentDistance = 0;
        if (lastCandidate != null) {
            com.solvevel.android.rm.matchdgmode.MatchCandidate routeCandidate = route.candidates
                    .get(route.bestIndex);
            if(routeCandidate.travelDistance==0){
                routeCandidate.calcTravelDistance();
            }
            segmentDistance = routeCandidate.travelDistance;
        }
        return segmentDistance;
    }

    /**
     * Places a position expectedDistance ahead of lastCandidate. On a single-exit branch it
     * follows single successors. Otherwise it moves within the current segment, or crosses the
     * junction chosen by locateOnRoute when the distance runs past the end of a segment that is
     * not split. Returns null when no segment is reached.
     */
    private MatchCandidate computeMatch(){
        MatchCandidate result = null;
        MatchCandidate newCandidate = new MatchCandidate();
        // Distance left on the branch from the last real fix's position.
        int remainingDistance = lastCandidate.segment.getRemainingLength(
                lastCandidate.segmentIndex, lastCandidate.remainingDistance);
        // Cumulative since the last real fix and rounded. Speed 20, frequency 1 and elapsed 1500
        // ms give 30.
        expectedDistance = (int) (speed * frequency
                * elapsedTime / 1000.0 + 0.5);
        if(onRoad == 1) {
            newCandidate.advanceDistance(lastCandidate, remainingDistance,
                    expectedDistance);
            // Leaving single-exit branches drops onRoad to 0, so the next schedule uses the short
            // timeout.
            if(newCandidate.segment == null || isOnRoad(newCandidate) != 1){
                onRoad = 0;
                return result;
            }
        } else {
            if (remainingDistance < expectedDistance && ! lastCandidate.segment.segment.isSplit) {
                newCandidate.locateOnRoute(lastCandidate, remainingDistance,
                        expectedDistance, this.routeOptions);
            } else {
                newCandidate.moveForward(lastCandidate, expectedDistance);
            }
        }
        if(newCandidate.segment != null){
            newCandidate.fillLocation(matchingModle,lastCandidate);
            if(onRoad == 1){
                // Extrapolated positions on single-exit branches are also fed to the network. Any
                // Throwable from that call is logged here instead of leaving the worker loop.
                try {
                    RoadMatching.network.onLocation(new CompactLocation(newCandidate.location));
                }catch(Throwable t){
                    PrintLog.e("solvevel",Log.getStackTraceString(t));
                }
            }
            result = newCandidate;
        }
        return result;
    }

    /**
     * Sets onRoad and timeout from current's branch, adds the delay for remainingDistance to
     * elapsedTime, and chooses the next poll wait. current must be non-null because isOnRoad
     * dereferences it.
     */
    private void scheduleNext(MatchCandidate current, int remainingDistance) {
        this.onRoad = isOnRoad(current);
        if(this.onRoad == 1){
            this.timeout = 30 * 60 * 1000;
        }else{
            this.timeout = 2100;
            if (current != null && current.segment != null
                    && current.segment.segment.getLevel() == 0) {
                this.timeout = 3000;
            }
        }
        // For example, window 10, speed 20 and frequency 1 give 500 ms.
        long scheduleDelay = computeDelay(current,remainingDistance,onRoad);
        elapsedTime += scheduleDelay;

        // Past the timeout, or with no positive delay (as with a zero window), the next poll waits
        // indefinitely for a real fix.
        if (elapsedTime > timeout || scheduleDelay <= 0) {
            pollTimeout = Long.MAX_VALUE;
        } else {
            pollTimeout = scheduleDelay;
        }
    }

    /**
     * Copies the route's best match and raw fix into a new candidate. Returns null for a null
     * route, which is the poll-timeout case.
     */
    private MatchCandidate createCandidate(MatchRoute route) {
        MatchCandidate current = null;
        if (route != null) {
            current = new MatchCandidate();
            current.location = route.result.location.toLocation();
            com.solvevel.android.rm.matchdgmode.MatchCandidate selectedCandidate = route.candidates
                    .get(route.bestIndex);
            current.remainingDistance = selectedCandidate.pointDistance;
            current.segment = selectedCandidate.link;
            current.segmentIndex = selectedCandidate.segmentIndex;
            current.mapX = selectedCandidate.projectedX;
            current.mapY = selectedCandidate.projectedY;
            current.bearing = (short) route.result.location.toLocation().getBearing();
            current.applyMatchExtras(route,matchingModle);
        }
        return current;
    }
    /**
     * Milliseconds needed to cover remainingDistance at speed times frequency; for example, 30 at
     * 15 × 2 gives 1000.
     */
    public long computeDelay(MatchCandidate current,int remainingDistance, byte onRoad){
        return (long)((remainingDistance * 1000) / (speed * frequency));
    }
    /**
     * Drops pending routes and queues the stop marker so the next poll returns it. Does nothing
     * before a thread exists.
     */
    public void requestStop() {
        try {
            if (thread != null) {
                queue.clear();
                queue.put(stopMarker);
                pollTimeout = 10;
            }
        } catch (Exception e) {
            PrintLog.e("solvevel",Log.getStackTraceString(e));
        }
    }
    public void setRouteOptions(RouteMatcher options)
    {
        this.routeOptions = options;
    }
    /**
     * Stops and interrupts the current worker (an interrupted poll is logged by processNext),
     * replaces the queue, resets all extrapolation state and starts a fresh thread.
     */
    public void restart() {
        if (thread != null) {
            thread.stopped = true;
            thread.interrupt();
        }
        queue.clear();
        queue=new ArrayBlockingQueue<MatchRoute>(100,true);
        frequency = 1;
        elapsedTime=0;
        timeout=2100L;
        pollTimeout=Long.MAX_VALUE;
        lastCandidate=null;
        expectedDistance=0;
        currentWindow=baseDistance;
        onRoad=0;
        speed = 0;
        thread=null;
        thread=new EffectThread(this);
        thread.start();
    }
}
