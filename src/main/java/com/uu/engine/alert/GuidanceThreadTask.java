/*
 * Body of the guidance thread. It registers the controller's location listener, then blocks on
 * FlagQueue.take and handles each result that is neither failed nor cancelled as a bit mask. When
 * bit 0x10000000 arrives the loop ends and the listener is unregistered. Bits are tested in a
 * fixed order within one pass, so a single result can, for example, update the view bounds, feed a
 * position and stop the route. Every handler in a pass shares the one MapMarker snapshot taken
 * from buildLocationInfo.
 */
package com.uu.engine.alert;

import android.graphics.Point;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.RouteResult;
import com.uu.engine.signal.FlagQueue;
import com.uu.engine.signal.FlagResult;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.lib.overlay2.RouteOverlayManager;

import java.util.ArrayList;

final class GuidanceThreadTask implements Runnable {
    final GuidanceController controller;

    GuidanceThreadTask(final GuidanceController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ProviderHub.getInstance().getSystemMonitor().addListener(this.controller.locationListener);
        while (true) {
            // take blocks until some thread posts a flag, such as the listener's 0x10 or 0x20, or
            // finishGuidance's 8192 (0x2000).
            final FlagResult result = FlagQueue.take();
            if (!result.isFailed() && !result.isCancelled()) {
                final int value = result.getValue();
                final MapMarker locationInfo = this.controller.buildLocationInfo();
                // Bit 0x1 clears the session flag and asks the route controller to begin its next
                // request.
                if ((value & 0x1) == 0x1) {
                    this.controller.routing = false;
                    this.controller.navigationState.startNextRequest();
                }
                if ((value & 0x200) == 0x200) {
                    RouteController.getInstance().onTick();
                }
                // Bit 0x4000 recomputes the view bounds. Message 16665 is posted only when
                // updateViewBounds returns true, which requires routing to be true.
                if ((value & 0x4000) == 0x4000 && RouteManager.getInstance()
                        .updateViewBounds(this.controller.routing)) {
                    MessagePoster.postMessage(16665, 0);
                }
                locationUpdate:
                if ((value & 0x10) == 0x10 && locationInfo != null) {
                    // While a route request is in progress, a position is processed only if the
                    // current route exists and has status 1.
                    if (this.controller.navigationState.isRouting()) {
                        final RouteResult currentRoute = this.controller.routeStore.currentRoute();
                        if (currentRoute == null || currentRoute.getStatus() != 1) {
                            break locationUpdate;
                        }
                    } else if (!this.controller.roadPointsSent && !RouteSimulator.getInstance().isRunning()) {
                        final RouteResult currentRoute = this.controller.routeStore
                                .currentRoute();
                        boolean roadPointsSent = false;
                        if (currentRoute != null) {
                            final ArrayList warnings = currentRoute.getWarnings();
                            if (warnings != null) {
                                final int size = warnings.size();
                                if (size > 0) {
                                    final ArrayList list = new ArrayList(size);
                                    for (int i = 0; i < size; ++i) {
                                        list.add(new Point(((GeoPoint) warnings
                                                .get(i)).getLongitude(),
                                                ((GeoPoint) warnings
                                                        .get(i)).getLatitude()));
                                    }
                                    ProviderHub.getInstance().getSystemMonitor()
                                            .setRoute(list);
                                    roadPointsSent = true;
                                }
                            }
                        }
                        this.controller.roadPointsSent = roadPointsSent;
                    }
                    // Once the tracker reports near destination, later positions skip this block.
                    // The change into that state updates the recorder, speaks the end address and
                    // posts 16651.
                    if (!this.controller.guidanceState.isNearDestination()) {
                        this.controller.guidanceState.update(locationInfo);
                        if (this.controller.guidanceState
                                .isNearDestination()) {
                            this.controller.routeRecorder.update(locationInfo);
                            final RouteInfo route = this.controller.routeStore
                                    .currentRoute().getRoute();
                            ProviderHub.getInstance().getAudioProvider()
                                    .addText("*13," + route.getEndAddress());
                            MessagePoster.postMessage(16651, 0);
                            RouteOverlayManager
                                    .notifyListeners(16651);
                        } else {
                            // Rerouting needs all of these: no request running, simulator status
                            // 0, an on-road fix (size 1 from buildLocationInfo) whose status is
                            // not 7, signal level 2, no roaming, and no reroute already pending.
                            // If any one fails, the lost-track flag is cleared and guidance
                            // continues on the old route.
                            if (this.controller.guidanceState.isLostTrack()) {
                                // off the route: request a new route once
                                if (!this.controller.navigationState.isRouting()
                                        && RouteSimulator.getInstance().getStatus() == 0
                                        && locationInfo.getSize() == 1
                                        && locationInfo.getStatus() != 7
                                        && 2 == ProviderHub.getInstance().getTelephonyProvider().getSignalLevel()
                                        && !ProviderHub.getInstance().getTelephonyProvider().isRoaming()
                                        && !this.controller.rerouting) {
                                    // stopRoute clears rerouting, so the flag is set after it. The
                                    // request uses the cache's current mode, and the break skips
                                    // the recorder and alert updates for this position.
                                    this.controller.stopRoute();
                                    this.controller.rerouting = true;
                                    this.controller.navigationState.markPending();
                                    this.controller.navigationState.resetRetry();
                                    RouteController.getInstance()
                                            .buildRequest(RouteCache
                                                    .getInstance().getMode());
                                    break locationUpdate;
                                }
                                this.controller.guidanceState.clearLostTrack();
                            } else {
                                // The position matches the route again, so a later deviation may
                                // request a new route.
                                this.controller.rerouting = false;
                            }
                            this.controller.routeRecorder.update(locationInfo);
                            CameraAlertManager.getInstance()
                                    .onNavigationUpdate(locationInfo,
                                            this.controller.routing);
                            ReverseGeocoder.getInstance()
                                    .updatePosition(locationInfo);
                            TrackRecorder.getInstance()
                                    .onLocation(locationInfo);
                        }
                    }
                }
                // Bit 0x20, which the listener posts when not routing, feeds the position to the
                // camera alert, geocoder and track recorder without any route matching.
                if ((value & 0x20) == 0x20 && locationInfo != null) {
                    SpeedCameraAlert.getInstance().onLocationUpdate(locationInfo);
                    ReverseGeocoder.getInstance().updatePosition(locationInfo);
                    TrackRecorder.getInstance().onLocation(locationInfo);
                }
                // Bit 0x1000 also empties the route cache. Bit 0x2000 below stops guidance but
                // keeps the cached routes.
                if ((value & 0x1000) == 0x1000) {
                    this.controller.routing = false;
                    this.controller.stopRoute();
                    this.controller.routeStore.clearAll();
                    RouteOverlayManager
                            .stopEraseLayer(this.controller.routeType);
                }
                if ((value & 0x2000) == 0x2000) {
                    this.controller.stopRoute();
                    RouteOverlayManager
                            .stopEraseLayer(this.controller.routeType);
                }
                // This bit is tested last, so the other bits in the same result are still handled
                // before the loop ends.
                if ((value & 0x10000000) == 0x10000000) {
                    break;
                }
            }
        }
        // Reached only through that break; unregisters the listener that was added at the start.
        ProviderHub.getInstance().getSystemMonitor().removeListener(this.controller.locationListener);
    }
}
