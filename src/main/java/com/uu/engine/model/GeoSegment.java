/*
 * Segment between two GeoPoints given at construction. Each getter replaces a null end with a new
 * GeoPoint(0, 0) and keeps it, so later calls return that same object.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

public final class GeoSegment {

    private GeoPoint from;
    private GeoPoint to;

    public GeoSegment(GeoPoint from, GeoPoint to) {
        super();
        this.from = from;
        this.to = to;

    }

    public final GeoPoint getFrom() {
        if (null == from)
            from = new GeoPoint(0, 0);
        return from;
    }

    public final GeoPoint getTo() {
        if (null == to)
            to = new GeoPoint(0, 0);
        return to;
    }

}
