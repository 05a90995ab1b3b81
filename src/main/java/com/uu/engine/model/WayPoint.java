/*
 * Named waypoint with an index, a serial number and a GeoPoint position; getName and getPosition
 * create and keep an empty string or a (0, 0) point when unset.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

public final class WayPoint {

    private String name = null;
    private int index = 0;
    /**
     * serial has no setter or getter here; clone is the only method that reads it.
     */
    private int serial = 0;
    private GeoPoint position = null;

    public final GeoPoint getPosition() {
        if (null == position)
            position = new GeoPoint(0, 0);
        return position;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setPosition(GeoPoint arg) {
        position = arg;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getIndex() {
        return index;
    }

    public final String getName() {
        if (null == name)
            name = new String();
        return name;
    }

    @Override
    public final Object clone() {
        WayPoint copy = new WayPoint();
        copy.serial = this.serial;
        copy.index = this.index;
        // Builds new String and GeoPoint objects from the fields, so the copy shares neither its
        // name nor its position object with this waypoint.
        copy.name = new String(this.name);
        copy.position = new GeoPoint(this.position);
        return copy;
    }

}
