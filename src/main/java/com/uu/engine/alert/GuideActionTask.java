/*
 * Turns one guidance action into posted messages and route-manager calls as the dispatcher drives
 * it through start, onTick and stop. The action code picks one of three kinds of behaviour. Four
 * exact codes set a numbered segment slot. Codes for which GeoUtils.levelOf is non-zero register a
 * PlaceInfo built from a code table. Every other code takes the default path, which also posts and
 * broadcasts a further message. stop and onTick repeat the same code test so that each action
 * reposts the message it started with, and sendCommand separately hands the formatted payload to
 * the audio provider.
 */
package com.uu.engine.alert;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.PlaceInfo;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.lib.overlay2.RouteOverlayManager;

final class GuideActionTask extends RoutingStep {
    /**
     * Selects the branch taken by start, stop and onTick, so it must be set before start for that
     * branch to apply; it is read again on every call rather than cached.
     */
    private int actionCode;
    private String payload;
    /**
     * The remaining value recorded at start or at the last refresh; -1 marks the level branch and
     * keeps onTick from ever reposting for it.
     */
    private int lastValue;

    private static boolean isCode253(int code) {
        return code == 253;
    }

    private static boolean isCode254(int code) {
        return code == 254;
    }

    private static boolean isCode247(int code) {
        return code == 247;
    }

    private static boolean isCode248(int code) {
        return code == 248;
    }

    public final void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public final boolean withinUpperBound(MapMarker marker, int remaining) {
        return super.withinUpperBound(marker, remaining);
    }

    @Override
    public final boolean withinLowerBound(MapMarker marker, int remaining) {
        return super.withinLowerBound(marker, remaining);
    }

    @Override
    public final void start(MapMarker marker, int remaining) {
        super.start(marker, remaining);
        int msgCode;
        // The four exact codes are tested before levelOf, so they win even if levelOf is non-zero
        // for them; each pair shares a message code but writes its own segment slot, 1 to 4.
        if (isCode253(this.actionCode)) {
            this.lastValue = remaining;
            msgCode = 16659;
            RouteManager.getInstance().setSegment(this, 1);
        } else if (isCode247(this.actionCode)) {
            this.lastValue = remaining;
            msgCode = 16659;
            RouteManager.getInstance().setSegment(this, 2);
        } else if (isCode254(this.actionCode)) {
            this.lastValue = remaining;
            msgCode = 16660;
            RouteManager.getInstance().setSegment(this, 3);
        } else if (isCode248(this.actionCode)) {
            this.lastValue = remaining;
            msgCode = 16660;
            RouteManager.getInstance().setSegment(this, 4);
        } else if (GeoUtils.levelOf(this.actionCode) != 0) {
            this.lastValue = -1;
            int alertCount = 0;
            int alertRadius = 0;
            // Count and radius come from the code; a level code not listed here leaves both at 0.
            switch (this.actionCode) {
                case 231: {
                    alertCount = 8;
                    break;
                }
                case 232: {
                    alertCount = 11;
                    break;
                }
                case 233: {
                    alertCount = 1;
                    break;
                }
                case 234: {
                    alertCount = 4;
                    alertRadius = 5;
                    break;
                }
                case 235:
                case 236:
                case 237:
                case 238:
                case 239:
                case 240:
                case 241:
                case 242:
                case 243:
                case 244:
                case 245:
                case 246: {
                    alertCount = 4;
                    // The radius grows by 10 per code from 235, e.g. 235 gives 10, 240 gives (240
                    // - 235 + 1) * 10 = 60, and 246 gives 120.
                    alertRadius = (this.actionCode - 235 + 1) * 10;
                    break;
                }
            }
            PlaceInfo speedCam = new PlaceInfo();
            speedCam.setCount(alertCount);
            speedCam.setRadius(alertRadius);
            RouteManager.getInstance().addListener(speedCam);
            msgCode = 16661;
        } else {
            this.lastValue = remaining;
            msgCode = 16652;
            RouteManager.getInstance().setSegment(this, 0);
            MessagePoster.postMessage(16654, 0);
            RouteOverlayManager.notifyListeners(16654);
        }
        // Exactly one branch message is posted per start, after that branch's own side effects.
        MessagePoster.postMessage(msgCode, 0);
    }

    @Override
    public final void stop() {
        int msgCode;
        super.stop();
        // Mirrors the branch choice in start so the closing message matches the opening one; only
        // the level branch has something to undo.
        int level = GeoUtils.levelOf(this.actionCode);
        if (isCode253(this.actionCode)) {
            msgCode = 16659;
        } else if (isCode247(this.actionCode)) {
            msgCode = 16659;
        } else if (isCode254(this.actionCode)) {
            msgCode = 16660;
        } else if (isCode248(this.actionCode)) {
            msgCode = 16660;
        } else if (GeoUtils.levelOf(this.actionCode) != 0) {
            // The listener is removed by the level number here, while start registered it as a
            // PlaceInfo object.
            RouteManager.getInstance().removeListener(level);
            msgCode = 16661;
        } else {
            msgCode = 16652;
        }
        MessagePoster.postMessage(msgCode, 0);
    }

    public final int getActionCode() {
        return this.actionCode;
    }

    @Override
    public final void onTick(int remaining) {
        int refreshCode = 16659;
        // Reposts only when a start recorded a real value and GeoUtils.isScaleChanged reports that
        // the remaining value moved enough; the new value becomes the reference for the next tick.
        if (this.lastValue != -1 && GeoUtils.isScaleChanged(this.lastValue, remaining)) {
            this.lastValue = remaining;
            if (isCode253(this.actionCode)) {
                refreshCode = 16659;
            } else if (isCode247(this.actionCode)) {
                refreshCode = 16659;
            } else if (isCode254(this.actionCode)) {
                refreshCode = 16660;
            } else if (isCode248(this.actionCode)) {
                refreshCode = 16660;
            } else if (GeoUtils.levelOf(this.actionCode) != 0) {
                refreshCode = 16661;
            } else {
                refreshCode = 16652;
            }
            MessagePoster.postMessage(refreshCode, 0);
        }
    }

    public final void sendCommand(int distanceHint) {
        // The label is built from the payload with the given distance and a fixed third argument
        // of 2.
        String training = GeoUtils.formatLabel(this.payload, distanceHint, 2);
        // An empty or null label is dropped, and so is any label that arrives while the provider
        // is already speaking, rather than being queued behind it.
        if (training != null && !"".equals(training) && !ProviderHub.getInstance().getAudioProvider().isSpeaking()) {
            ProviderHub.getInstance().getAudioProvider().addText("*13," + training);
        }
    }

    public final void setActionCode(int code) {
        this.actionCode = code;
    }
}
