/*
 * Holds two Point2 corners, both created at (0, 0) by the constructor; there are no setters, and
 * each getter returns the stored object itself.
 */
package com.uu.engine.model;

import com.uu.engine.geometry.Point2;

public final class CornerPair {

    private Point2 min;
    private Point2 max;

    public CornerPair() {
        min = new Point2(0, 0);
        max = new Point2(0, 0);
    }

    public final Point2 getMin() {
        return min;
    }

    public final Point2 getMax() {
        return max;
    }

}
