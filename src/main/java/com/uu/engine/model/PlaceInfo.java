/*
 * Place record with a GeoPoint location, a label and int state, radius, rank, count, weight and
 * limit. getLocation creates and keeps a (0, 0) point when none is set. copy, and clone through
 * it, build a new instance that carries over limit, rank, radius, state, weight and count, plus a
 * new GeoPoint made from location. The label is not carried over and stays null in the copy.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

/**
 * state is 0 until activate() sets it to 1; reset() returns it to 0.
 */
public final class PlaceInfo {

    private GeoPoint location;
    private String label;
    private int state;
    private int radius;
    /**
     * rank and weight have no accessors here; copy is the only method that reads and writes them.
     */
    private int rank;
    private int count;
    private int weight;
    private int limit;

    public final int getState() {
        return state;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setLocation(GeoPoint location) {
        this.location = location;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void activate() {
        state = 1;
    }

    public final void reset() {
        state = 0;
    }

    public final void setRadius(int arg) {
        radius = arg;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final int getRadius() {
        return radius;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final GeoPoint getLocation() {
        if (null == location)
            location = new GeoPoint(0, 0);
        return location;
    }

    public final PlaceInfo copy() {
        PlaceInfo copy = new PlaceInfo();
        copy.limit = this.limit;
        copy.rank = this.rank;
        copy.radius = this.radius;
        copy.state = this.state;
        copy.location = new GeoPoint(this.location);
        copy.weight = this.weight;
        copy.count = this.count;
        return copy;
    }

}
