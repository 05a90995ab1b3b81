/*
 * Camera state for a map view: elevation, lock flag, byte zoom, rotation, pitch, tilt and a Point2
 * center. copy and clone build a new camera carrying every field over, with a new Point2 for the
 * center. The copy therefore does not share the original's center object.
 */
package com.uu.engine.model;

import com.uu.engine.geometry.Point2;

public final class MapCamera {

    private int elevation;
    private boolean locked = false;
    /**
     * Stored as a byte, so zoom holds only -128 to 127.
     */
    private byte zoom = 0;
    private int rotation = 0;
    private int pitch = 0;
    private int tilt = 0;
    private Point2 center = new Point2(0, 0);

    public final MapCamera copy() {
        MapCamera copy = new MapCamera();
        copy.elevation = this.elevation;
        copy.locked = this.locked;
        copy.zoom = this.zoom;
        copy.rotation = this.rotation;
        copy.pitch = this.pitch;
        copy.tilt = this.tilt;
        // A new Point2 is built from the current x and y rather than reusing the reference, so the
        // two cameras hold separate center objects.
        copy.center = new Point2(this.center.getX(), this.center.getY());
        return copy;
    }

    public final void setZoom(byte arg) {
        zoom = arg;
    }

    public final void setRotation(int arg) {
        rotation = arg;
    }

    /**
     * Stores the given Point2 by reference, unlike copy, so the caller and the camera share that
     * object.
     */
    public final void setCenter(Point2 value) {
        center = value;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final byte getZoom() {
        return zoom;
    }

    public final void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setTilt(int tilt) {
        this.tilt = tilt;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final int getPitch() {
        return pitch;
    }

    public final void setElevation(int arg) {
        elevation = arg;
    }

    public final int getTilt() {
        return tilt;
    }

    public final Point2 getCenter() {
        return center;
    }

    public final int getElevation() {
        return elevation;
    }

}
