/*
 * A TrackPoint subclass that keeps a reference to another TrackPoint.
 */
package com.uu.engine.user.track.model;

public final class TrackPointView extends TrackPoint {
    final TrackPoint source;

    public TrackPointView(TrackPoint trackPoint) {
        this.source = trackPoint;
    }
}
