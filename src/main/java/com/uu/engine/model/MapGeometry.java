/*
 * Plain holder for map shape data: a center GeoPoint, a GeoRect bounds, a Ring array, a short
 * level, a point array and a closed flag. Every getter returns the stored reference or value
 * unchanged, with no lazy defaults, so unset objects and arrays come back null.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

public final class MapGeometry {

    private GeoPoint center;
    private GeoRect bounds;
    private Ring[] rings;
    private short level;
    private GeoPoint[] points;
    private boolean closed;

    public final GeoPoint getCenter() {
        return center;
    }

    public final void setCenter(GeoPoint center) {
        this.center = center;
    }

    public final void setBounds(GeoRect arg) {
        bounds = arg;
    }

    public final void setLevel(short arg) {
        level = arg;
    }

    public final void setClosed(boolean arg) {
        closed = arg;
    }

    /**
     * The array is kept by reference, so a caller that edits it after setPoints changes what
     * getPoints returns.
     */
    public final void setPoints(GeoPoint[] points) {
        this.points = points;
    }

    public final void setRings(Ring[] arg) {
        rings = arg;
    }

    public final GeoRect getBounds() {
        return bounds;
    }

    public final Ring[] getRings() {
        return rings;
    }

    public final short getLevel() {
        return level;
    }

    public final GeoPoint[] getPoints() {
        return points;
    }

    public final boolean isClosed() {
        return closed;
    }

}
