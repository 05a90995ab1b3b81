/*
 * Start and end of a segment, each stored as an index and a GeoPoint. reset returns both indices
 * to -1 and both points to null. getFromPoint and getToPoint then create and keep a (0, 0) point,
 * so the points read back non-null even while the indices say no end is set.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

// Indices of -1 mean no segment end is set.
public final class SegmentRange {

    /**
     * These fields are package-private, so classes in this package can change them without going
     * through the setters.
     */
    int fromIndex = -1, toIndex = -1;
    GeoPoint fromPoint = null, toPoint = null;

    public SegmentRange() {
    }

    public final void reset() {
        fromIndex = -1;
        toIndex = -1;
        fromPoint = null;
        toPoint = null;
    }

    public final void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public final void setFromPoint(GeoPoint fromPoint) {
        this.fromPoint = fromPoint;
    }

    public final GeoPoint getFromPoint() {
        if (null == fromPoint)
            fromPoint = new GeoPoint(0, 0);
        return fromPoint;
    }

    public final void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public final void setToPoint(GeoPoint toPoint) {
        this.toPoint = toPoint;
    }

    public final GeoPoint getToPoint() {
        if (null == toPoint)
            toPoint = new GeoPoint(0, 0);
        return toPoint;
    }

    public final int getFromIndex() {
        return fromIndex;
    }

    public final int getToIndex() {
        return toIndex;
    }

}
