/*
 * Wraps one GeoPoint array, stored and returned by reference without copying; until it is set,
 * getPoints returns null.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

public final class Ring {

    private GeoPoint[] points;

    public final void setPoints(GeoPoint[] arg) {
        points = arg;
    }

    public final GeoPoint[] getPoints() {
        return points;
    }

}
