/*
 * Pairs a GeoPoint with an int index. getLocation creates and keeps a (0, 0) point when none is
 * set, and clear drops the point, so the next getLocation builds a fresh one.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

public final class LocationHolder {

    private GeoPoint location;
    private int index;

    public final GeoPoint getLocation() {
        if (null == location)
            location = new GeoPoint(0, 0);
        return location;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setLocation(GeoPoint value) {
        location = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void clear() {
        location = null;
        index = 0;
    }

}
