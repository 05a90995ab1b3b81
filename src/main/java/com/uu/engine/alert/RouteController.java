/*
 * Runs driving-route searches one at a time from a queue of NavOptions requests and turns each
 * engine result into a RouteResult stored in RouteCache. addToQueue numbers a request and posts to
 * FlagQueue. startNextRequest, when idle, takes the queue head, marks it with sort order 2 and
 * starts an engine search. That search's listener stores the plan and records the status and
 * off-route flag. onTick and processState then report success, rebuild the request for a retry, or
 * give up. They remove the head and post again if more requests wait. Sort order 1 marks a queued
 * request, 2 a running one, and 3 one marked by cancelRequest.
 */
package com.uu.engine.alert;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BroadenMapGuideInfo;
import com.solvevel.android.search.beans.BroadenMapLink;
import com.solvevel.android.search.beans.BroadenMapRoundAbout;
import com.solvevel.android.search.beans.DrivingRouteAllRouteInfo;
import com.solvevel.android.search.beans.DrivingRouteHighScalePos;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.search.beans.RouteCalcInfo;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SimpleGuideInfo;
import com.solvevel.android.search.beans.VoiceGuideInfo;
import com.solvevel.android.search.beans.WarnIconInfo;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.AddressLabels;
import com.uu.engine.model.CounterState;
import com.uu.engine.model.Frame;
import com.uu.engine.model.Layout;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.NavOptions;
import com.uu.engine.model.Ring;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.RouteResult;
import com.uu.engine.model.WayPoint;
import com.uu.engine.signal.FlagQueue;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.lib.overlay2.RouteOverlayManager;

import java.util.ArrayList;

final class RouteController {
    private static final RouteController instance = new RouteController();

    int searchStatus;       // engine result status: 0 = normal, else error
    boolean offRoute;       // flag reported with the last search result

    /**
     * True from the moment startNextRequest claims the head until processState or onTick clears
     * it. No new search starts while it is set.
     */
    private boolean routing;
    /**
     * Set by markPending, or by onTick when a paused search failed during guidance. A failure then
     * rebuilds the request, and a success reloads the cache and guidance.
     */
    private boolean pendingRetry;
    /**
     * Set by onTick when a result is off-route. While set, routing stays true and the queue head
     * is kept until a later onTick finishes the request.
     */
    private boolean pausing;
    /**
     * Last number handed out by addToQueue, always in 1..65535 once any request has been queued.
     */
    private int requestSeq;
    /**
     * Counts failures since a retry began. processState gives up when the count goes past 2.
     */
    private int retryCount;

    /**
     * The request being searched. startNextRequest replaces it with the queue head; until then it
     * is an empty NavOptions.
     */
    NavOptions currentRequest;
    /**
     * The queue head is the running or next request. All access to the queue goes through this
     * list's lock.
     */
    private ArrayList pendingQueue;

    private RouteController() {
        searchStatus = 0;
        offRoute = false;
        routing = false;
        pendingRetry = false;
        pausing = false;
        requestSeq = 0;
        retryCount = 0;
        currentRequest = new NavOptions();
        pendingQueue = new ArrayList();
    }

    public static RouteController getInstance() {
        return instance;
    }

    /**
     * Turns the guide point's simple guides, broaden-map guide, warning icons and voice guides
     * into guide or alert objects and attaches the list to the layout as extras. Every object gets
     * the accumulated distance as capacity and the row index as rank. It also fills RouteCache's
     * guide for the current profile. On row 0 each simple guide overwrites it, so the last one
     * wins. Later rows set it only while it is still null.
     */
    private void buildGuides(GuidePointInfo guidePointInfo, int accDist,
            Layout layout, int index) {
        ArrayList extrasList = new ArrayList();

        if (guidePointInfo.isExistSimpleGuide()) {
            for (SimpleGuideInfo sg : guidePointInfo.getSimpleGuides()) {
                GuideActionTask task = new GuideActionTask();
                task.setActionCode(sg.getGuideCode());
                task.setPayload(sg.getVoiceText());
                task.setUpperBound(sg.getGuideDist());
                task.setLowerBound(sg.getEraseDist());
                task.setCapacity(accDist);
                task.setRank(index);
                extrasList.add(task);

                if (layout.getRow() == 0) {
                    RouteCache.getInstance().putGuide(task,
                            this.currentRequest.getProfile());
                }

                if (RouteCache.getInstance().getGuide(
                        this.currentRequest.getProfile()) == null) {
                    // A task qualifies only when its code is none of 0xFD, 0xF7, 0xFE and 0xF8 and
                    // GeoUtils.levelOf returns 0 for it.
                    boolean flag = true;
                    if (task.getActionCode() == 0xFD
                            || task.getActionCode() == 0xF7
                            || task.getActionCode() == 0xFE
                            || task.getActionCode() == 0xF8
                            ||
                            GeoUtils.levelOf(task.getActionCode()) != 0) {
                        flag = false;
                    }
                    if (flag) {
                        RouteCache.getInstance().putGuide(task,
                                this.currentRequest.getProfile());
                    }
                }
            }
        }

        if (guidePointInfo.isExistBroadenMapGuide()) {
            BroadenMapGuideInfo bmg = guidePointInfo.getBroadenMap();
            if (bmg != null) {
                AreaAlertRule rule = new AreaAlertRule();
                rule.setCode(bmg.getType());
                rule.setUpperBound(bmg.getGuideDist());
                rule.setLowerBound(bmg.getEraseDist());
                rule.setCapacity(accDist);
                GeoPoint center = bmg.getCenterPoint();
                GeoPoint centerCopy = new GeoPoint(center);
                rule.setPoint(centerCopy);

                GeoPoint lb = bmg.getRect().getPointLB();
                GeoPoint rt = bmg.getRect().getPointRT();
                GeoRect bounds = new GeoRect();
                bounds.setPointLB(new GeoPoint(lb));
                bounds.setPointRT(new GeoPoint(rt));
                rule.setBounds(bounds);

                BroadenMapLink[] links = bmg.getLinkList();
                // One Ring is built per link, holding that link's points in order.
                Ring[] rings = new Ring[links.length];

                for (int i = 0; i < links.length; i++) {
                    GeoPoint[] srcPts = links[i].getPoints();
                    GeoPoint[] dstPts = new GeoPoint[srcPts.length];

                    for (int j = 0; j < dstPts.length; j++) {
                        dstPts[j] = new GeoPoint(srcPts[j]);
                    }

                    rings[i] = new Ring();
                    rings[i].setPoints(dstPts);
                    rule.setItems(rings);
                }

                BroadenMapRoundAbout ra = bmg.getRa();
                // The roundabout part is optional. Without it, or without its points, the rule
                // gets neither points nor a level.
                if (ra != null) {
                    GeoPoint[] raPoints = ra.getPoints();
                    if (raPoints != null) {
                        GeoPoint[] raCopy = new GeoPoint[raPoints.length];
                        for (int i = 0; i < raPoints.length; i++) {
                            raCopy[i] = new GeoPoint(raPoints[i]);
                        }
                        rule.setPoints(raCopy);
                        rule.setLevel(bmg.getRa().getExitSequence());
                    }
                }

                rule.setRank(index);
                extrasList.add(rule);
            }
        }

        if (guidePointInfo.isExistWarnIcon()) {
            for (WarnIconInfo wi : guidePointInfo.getWarnInfos()) {
                PointAlertRule pointRule = new PointAlertRule();
                pointRule.setUpperBound(wi.getGuideDist());
                pointRule.setLowerBound(wi.getEraseDist());
                pointRule.setCapacity(accDist);
                pointRule.setCode(wi.getType());
                GeoPoint warnPt = wi.getPoint();
                pointRule.setAlertPoint(new GeoPoint(warnPt));
                pointRule.setRank(index);
                extrasList.add(pointRule);
            }
        }

        if (guidePointInfo.isExistVoiceGuide()) {
            if (guidePointInfo.getVoiceGuides() != null) {
                for (VoiceGuideInfo vg : guidePointInfo.getVoiceGuides()) {
                    // Voice guides become CameraRangeRule objects: the forward value becomes the
                    // speed factor and the limit speed the threshold. The warn-icon erase distance
                    // becomes the lower bound, and the warn-icon-to-guide distance the base
                    // distance.
                    CameraRangeRule camera = new CameraRangeRule();
                    camera.setType(vg.getType());
                    camera.setText(vg.getVoiceText());
                    camera.setSpeedFactor(vg.getForward());
                    camera.setSpeedThreshold(vg.getLimitSpeed());
                    camera.setUpperBound(vg.getGuideDist());
                    camera.setLowerBound(vg.getWarnIconEraseDist());
                    camera.setBaseDistance(vg.getWarnIconToGuidePosDist());
                    camera.setCapacity(accDist);
                    camera.setRank(index);
                    extrasList.add(camera);
                }
            }
        }

        // The extras list is set even when it is empty.
        layout.setExtras(extrasList);
    }

    /**
     * Walks the plan's guide points in order and fills four lists on the result: one Layout and
     * one Frame per guide point, a flat pool holding every path point, and a WayPoint hint for
     * each guide point with detail text. A guide point without path points is skipped entirely, so
     * it adds no distance, time, layout or frame.
     */
    final void fillRoutePlan(RouteResult routeResult, DrivingRoutePlan drivingRoutePlan) {
        ArrayList frameList = new ArrayList();
        ArrayList pointPool = new ArrayList();
        ArrayList layoutList = new ArrayList();
        ArrayList hintList = new ArrayList();
        int accDur = 0;
        int accDist = 0;

        for (GuidePointInfo gpi : drivingRoutePlan.getGuidePoints()) {
            GeoPoint[] pathPts = gpi.getPoints();
            int ptCount = pathPts == null ? 0 : pathPts.length;

            if (pathPts == null || ptCount <= 0) continue;

            GeoPoint firstPt = pathPts[0];
            GeoPoint lastPt = pathPts[ptCount - 1];
            GeoPoint firstPtCopy = new GeoPoint(firstPt);
            GeoPoint lastPtCopy = new GeoPoint(lastPt);

            // seg1Dur holds the road length and seg1Dist the crossing time. accDist sums lengths
            // and accDur sums times; for example, lengths 100 and 250 give accDist 100, then 350.
            int seg1Dur = gpi.getRoadLen();
            int seg1Dist = gpi.getCrossTime();
            accDur += seg1Dist;
            accDist += seg1Dur;

            Layout layout = new Layout();
            layout.setMargin(seg1Dist);
            layout.setHeight(seg1Dur);
            // Row and column are both the count of earlier kept guide points, because each kept
            // point adds exactly one layout and one frame.
            layout.setRow(layoutList.size());
            layout.setColumn(frameList.size());
            layout.setAnchor(new GeoPoint(lastPtCopy));
            layout.setDepth(accDur);
            layout.setWidth(accDist);
            layout.setSpacing(gpi.getGuideCode());
            // Padding is the route's total count minus the length so far, e.g. 1000 - 350 = 650.
            // The result's route must already be set, as saveRoutePlan does.
            int remaining = routeResult.getRoute().getCount() - accDist;
            layout.setPadding(remaining);

            ArrayList cellList = new ArrayList();
            if (gpi.getRelevancePoints() != null) {
                short[] relPts;
                // Relevance points are offsets from this row and are stored as absolute rows;
                // offset 2 at row 5 is stored as 7.
                for (short relPt : relPts = gpi.getRelevancePoints()) {
                    cellList.add(Integer.valueOf(relPt + layout.getRow()));
                }
            }
            layout.setCells(cellList);

            // buildGuides gets the row index before this layout is appended, and an accumulated
            // distance that already includes this point's length.
            buildGuides(gpi, accDist, layout, layoutList.size());

            Frame frame = new Frame();
            frame.setLeft(frameList.size());
            frame.setAnchor(new GeoPoint(firstPtCopy));
            // top is the pool index of this frame's first point and right is its point count, so
            // the frame covers pool[top .. top+right-1]. Points of 3 and then 4 give tops 0 and 3.
            frame.setTop(pointPool.size());
            frame.setRight(ptCount);
            frame.setBottom(seg1Dur);
            frame.setOffset(gpi.getRoadKind());
            frame.setRotation(accDur);
            frame.setScale(accDist);
            frameList.add(frame);

            for (GeoPoint pt : pathPts) {
                GeoPoint ptCopy = new GeoPoint(pt);
                pointPool.add(new GeoPoint(ptCopy));
            }

            String detailText = gpi.getRouteDetailText();
            // A detail text that is null, empty or only whitespace adds no hint.
            if (detailText != null && !"".equals(detailText.trim())) {
                WayPoint wp = new WayPoint();
                wp.setPosition(new GeoPoint(lastPtCopy));
                wp.setIndex(gpi.getGuideCode());
                wp.setName(gpi.getRouteDetailText());
                hintList.add(wp);
            }

            // When an attribute guide exists, the current and next road names become the layout's
            // style.
            if (gpi.isExistAttrGuide()) {
                AddressLabels labels = new AddressLabels();
                labels.markResolved();
                labels.setPrimary(gpi.getCurRoadName());
                labels.setSecondary(gpi.getNextRoadName());
                layout.setStyle(labels);
            }

            layoutList.add(layout);
        }

        // Layouts are stored as alternatives, frames as legs, and the point pool as warnings.
        routeResult.setHints(hintList);
        routeResult.setAlternatives(layoutList);
        routeResult.setLegs(frameList);
        routeResult.setWarnings(pointPool);
    }

    // builds the route result from the engine's plan and stores it for the current profile
    void saveRoutePlan(DrivingRoutePlan drivingRoutePlan) {
        // The profile is read before building, and the result is stored under it at the end.
        int rp = this.currentRequest.getProfile();
        RouteResult routeResult = new RouteResult();
        DrivingRouteAllRouteInfo allRouteInfo = drivingRoutePlan
                .getAllRouteInfo();
        RouteInfo route = new RouteInfo();
        // Start and end are the lower-left and upper-right corners of the plan's bounding
        // rectangle.
        GeoPoint lb = allRouteInfo.getRect().getPointLB();
        GeoPoint rt = allRouteInfo.getRect().getPointRT();
        route.setStart(new GeoPoint(lb));
        route.setEnd(new GeoPoint(rt));
        route.setTolls(allRouteInfo.getArriveDist());
        route.setDuration(allRouteInfo.getRouteTime());
        route.setCount(allRouteInfo.getRouteLen());
        // The start name comes from the request's language value; the end name is the engine's
        // destination name.
        route.setStartName(this.currentRequest.getLanguage());
        route.setEndName(allRouteInfo.getDestPointName());
        route.setStartAddress(allRouteInfo.getStartGuideSound());
        route.setEndAddress(allRouteInfo.getArriveDestSound());
        DrivingRouteHighScalePos[] hsp = allRouteInfo.getHighScalePosList();
        // Only the first high-scale position entry is used, and only if it has points; otherwise
        // no steps are set.
        if (hsp != null && hsp.length > 0) {
            GeoPoint[] points = hsp[0].getPoints();
            if (points.length > 0) {
                ArrayList pts = new ArrayList(points.length);
                for (int i = 0; i < points.length; i++) {
                    pts.add(new GeoPoint(points[i]));
                }
                route.setSteps(pts);
            }
        }
        route.markFinished();
        routeResult.setRoute(route);
        drivingRoutePlan.getGuidePoints();
        // fillRoutePlan must run after setRoute, because it reads the route's count.
        fillRoutePlan(routeResult, drivingRoutePlan);

        // The listener assigns offRoute only after this method returns, so this reads the flag
        // left by the previous result.
        if (this.offRoute) {
            routeResult.setStatus(1);
        } else {
            routeResult.setStatus(2);
        }
        // The engine's destination name becomes the request label, which buildRequest copies into
        // rebuilt requests.
        this.currentRequest.setLabel(routeResult.getRoute()
                .getEndName());
        RouteCache.getInstance().putRoute(routeResult, rp);
    }

    /**
     * Acts on the last search result. If the current request is still live according to
     * isRequestDone, it reports a failure, retries, or reports success. A request already gone
     * from the queue or marked 3 only clears routing and pausing. Afterwards, unless pausing, it
     * drops the queue head and posts to FlagQueue if more requests wait.
     */
    private void processState() {
        if (!isRequestDone(currentRequest.getMode())) {
            // While pausing, routing stays true so startNextRequest cannot start another search
            // before onTick finishes this one.
            if (!this.pausing) {
                this.routing = false;
            }
            if (this.searchStatus != 0) {
                // For a failure outside a retry, status 3 posts 16645. Any other nonzero status
                // queues a spoken message and posts 16641.
                if (!this.pendingRetry) {
                    if (this.searchStatus == 3) {
                        MessagePoster.postStatus(16645);
                    } else {
                        ProviderHub.getInstance().getAudioProvider()
                                .addText("系统未找到合适的路线");
                        MessagePoster.postStatus(16641);
                    }
                    this.pendingRetry = false;
                    this.retryCount = 0;
                } else {
                    // During a retry, the first two failures stop guidance and rebuild the request
                    // for the same profile. The third, when the count reaches 3, queues a spoken
                    // message, posts and broadcasts 16643, and ends the retry.
                    this.retryCount++;
                    if (this.retryCount > 2) {
                        ProviderHub.getInstance().getAudioProvider()
                                .addText("路线重新规划失败");
                        MessagePoster.postMessage(16643, 1);
                        RouteOverlayManager.notifyListeners(16643);
                        this.pendingRetry = false;
                        this.retryCount = 0;
                    } else {
                        GuidanceController.getInstance().stopRoute();
                        // The rebuilt request goes to the queue tail; the current head is removed
                        // further down.
                        buildRequest(currentRequest.getProfile());
                    }
                }
            } else {
                if (!this.pendingRetry) {
                    MessagePoster.postMessage(16640, 1);
                } else {
                    // On a successful retry, rerouting is cleared and setMode makes the newly
                    // stored route current. Only then do the deviation tracker and dispatcher load
                    // it.
                    GuidanceController.getInstance().clearRerouting();
                    RouteInfo routeInfo = RouteCache.getInstance()
                            .currentRoute().getRoute();
                    CounterState counter = new CounterState();
                    counter.setCount(routeInfo.getCount());
                    counter.setIndex(routeInfo.getDuration());
                    RouteCache.getInstance()
                            .setMode(this.currentRequest.getProfile());
                    RouteDeviationTracker.getInstance().loadRoute();
                    GuideDispatcher.getInstance().loadRoute();
                    MessagePoster.postMessage(16642, 1);
                    RouteOverlayManager.notifyListeners(16642);
                }
                // Every successful live result arms the deviation check and ends any retry.
                RouteDeviationTracker.getInstance().armDeviationCheck();
                this.pendingRetry = false;
                this.retryCount = 0;
            }
        } else {
            this.routing = false;
            this.pausing = false;
        }

        // While pausing, the head stays queued so the later onTick can finish and remove it.
        if (!this.pausing) {
            removeHead();
            synchronized (this.pendingQueue) {
                if (this.pendingQueue.size() > 0) {
                    FlagQueue.post(1);
                }
            }
        }
    }

    private void removeHead() {
        synchronized (this.pendingQueue) {
            if (this.pendingQueue.size() > 0) {
                this.pendingQueue.remove(0);
            }
        }
    }

    public final int addToQueue(NavOptions navOptions) {
        // Returns the sequence given to the request, or -1 for null, in which case nothing is
        // queued or posted.
        int seq = -1;

        synchronized (this.pendingQueue) {
            if (navOptions != null) {
                // Numbers run 1..65535; after 65535 the next is 1, and the first ever given is 1.
                if (this.requestSeq > 65534) {
                    this.requestSeq = 1;
                } else {
                    this.requestSeq++;
                }
                seq = this.requestSeq;
                // The sequence is stored as the request's mode, which isRequestDone, cancelRequest
                // and processState match on.
                navOptions.setMode(seq);
                // Sort order 1 marks the request as waiting, so cancelRequest can remove it
                // outright.
                navOptions.setSortOrder(1);
                this.pendingQueue.add(navOptions);
                FlagQueue.post(1);
            }
        }

        return seq;
    }

    /**
     * Builds a request from the current location to the current request's destination and label,
     * using the given profile, and queues it.
     */
    public final void buildRequest(int profile) {
        NavOptions routeRequest = new NavOptions();

        synchronized (this.currentRequest) {
            MapMarker locInfo = GuidanceController.getInstance()
                    .buildLocationInfo();
            routeRequest.setOrigin(locInfo.getPosition());
            routeRequest.setDestination(new GeoPoint(currentRequest
                    .getDestination()));
            routeRequest.setLabel(currentRequest.getLabel());
            routeRequest.setProfile(profile);
            // isReady and isAvoidTolls are later sent as the search's reroute and
            // require-destination-name flags.
            routeRequest.markReady();
            routeRequest.setAvoidTolls(false);
            int routeLen = locInfo.getSize();
            // With size 1, heading is treated as degrees: shifted by -90, reversed, then scaled
            // to 0..65535. For example, 180 gives bearing 90 and (360-90)*65535/360 = 49151, while
            // 90 gives 65535. Otherwise the limit is -1.
            if (routeLen == 1) {
                int dirIndex = locInfo.getHeading();
                int headBearing = (dirIndex - 90 + 360) % 360;
                int angle = (360 - headBearing) * 65535 / 360;
                routeRequest.setLimit(angle);
            } else {
                routeRequest.setLimit(-1);
            }
        }

        this.addToQueue(routeRequest);
    }

    public final NavOptions getCurrentRequest() {
        return this.currentRequest;
    }

    /**
     * True when no queued request has this mode, including on an empty queue, or when the first
     * one that does has sort order 3. A removed or cancelled request therefore counts as done.
     */
    public final boolean isRequestDone(int mode) {
        boolean done = false;
        synchronized (this.pendingQueue) {
            int count = this.pendingQueue.size();
            int i;
            for (i = 0; i < count; i++) {
                if (((NavOptions) this.pendingQueue.get(i)).getMode() == mode) {
                    break;
                }
            }
            if (i >= count ||
                    ((NavOptions) this.pendingQueue.get(i)).getSortOrder() == 3) {
                done = true;
            }
        }
        return done;
    }

    /**
     * Only the first request with this mode is affected. A waiting one (order 1) is removed;
     * otherwise it is marked 3, and its result is then treated as done.
     */
    public final void cancelRequest(int mode) {
        synchronized (this.pendingQueue) {
            int count = this.pendingQueue.size();
            for (int i = 0; i < count; i++) {
                NavOptions item = (NavOptions) this.pendingQueue.get(i);
                if (item.getMode() == mode) {
                    if (item.getSortOrder() == 1) {
                        this.pendingQueue.remove(item);
                    } else {
                        item.setSortOrder(3);
                    }
                    break;
                }
            }
        }
    }

    public final boolean isRouting() {
        return this.routing;
    }

    public final void startNextRequest() {
        synchronized (this.pendingQueue) {
            // Does nothing while a search runs or the queue is empty. The head is only read here
            // and stays queued until processState or onTick removes it.
            if (this.routing || this.pendingQueue.size() <= 0) {
                return;
            }
            // The check and the claim happen under the same lock, so only one caller can take the
            // head.
            this.routing = true;
            this.currentRequest = (NavOptions) this.pendingQueue.get(0);
            this.currentRequest.setSortOrder(2);
        }

        // Each search gets a new listener bound to this controller.
        RouteSearchListener listener = new RouteSearchListener(this);
        GeoPoint start = new GeoPoint(currentRequest.getOrigin());
        GeoPoint goal = new GeoPoint(currentRequest.getDestination());

        RouteCalcInfo routeCalcInfo = new RouteCalcInfo(start, goal);
        routeCalcInfo.setCondition(currentRequest.getProfile());
        routeCalcInfo.setDestName(currentRequest.getLabel());
        RouteCalcReqInfo query = new RouteCalcReqInfo(routeCalcInfo);
        // The request's limit, computed in buildRequest from the heading, is passed as the search
        // direction.
        query.setReRoute(currentRequest.isReady());
        query.setUfoDir(currentRequest.getLimit());
        query.setRequireDestName(currentRequest.isAvoidTolls());

        new Search(listener).drivingSearch(query);
    }

    public final void markPending() {
        this.pendingRetry = true;
    }

    public final boolean isPending() {
        return this.pendingRetry;
    }

    public final void resetRetry() {
        this.retryCount = 0;
    }

    /**
     * Handles a tick after a result. An off-route result sets pausing and is processed normally
     * but kept at the head. A later tick with offRoute false finishes the paused request. Any
     * other tick just calls processState.
     */
    public final void onTick() {
        if (this.offRoute) {
            this.pausing = true;
            processState();
        } else if (this.pausing) {
            this.pausing = false;
            // Unless the request was marked 3, status 0 refreshes the dispatcher if guidance is
            // routing and then posts 16655. A failure while guidance is routing sets pendingRetry;
            // any other failure posts 16658.
            if (currentRequest.getSortOrder() != 3) {
                if (this.searchStatus == 0) {
                    if (GuidanceController.getInstance().isRouting()) {
                        GuideDispatcher.getInstance().requestRefresh();
                    }
                    MessagePoster.postMessage(16655, 1);
                    RouteOverlayManager.notifyListeners(16655);
                } else if (GuidanceController.getInstance().isRouting()) {
                    this.pendingRetry = true;
                } else {
                    MessagePoster.postMessage(16658, 1);
                }
            }
            this.routing = false;
            removeHead();
            if (!this.pendingRetry) {
                synchronized (this.pendingQueue) {
                    if (this.pendingQueue.size() > 0) {
                        FlagQueue.post(1);
                    }
                }
            } else {
                // The count is set to 3 so that, if the rebuilt request fails, processState's
                // increment goes past 2 and gives up at once.
                this.retryCount = 3;
                buildRequest(currentRequest.getProfile());
            }
        } else {
            processState();
        }
    }
}
