/*
 * Mutable marker record pairing title and subtitle text with byte status, category and kind codes,
 * a visibility flag, a float speed, an int heading and size, and a GeoPoint position. Setters
 * store values as given. getPosition keeps the (0, 0) point it creates, so later calls return that
 * same object.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

/**
 * Marker data. size starts at 3, and kind, heading and speed start at 0. getPosition never
 * returns null.
 */
public final class MapMarker {

    private String title;
    private String subtitle;
    /**
     * status and category have no initializer and start at 0; visible starts false; title and
     * subtitle start null.
     */
    private byte status, category;
    private boolean visible;
    private float speed = 0;
    private byte kind = 0;
    private int heading = 0;
    private int size = 3;
    private GeoPoint position = null;

    public final float getSpeed() {
        return speed;

    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setSpeed(float value) {
        speed = value;
    }

    public final void setHeading(int heading) {
        this.heading = heading;
    }

    public final void setPosition(GeoPoint position) {
        // Stores the reference as given; passing null makes the next getPosition create a (0, 0)
        // point.
        this.position = position;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final int getHeading() {
        return heading;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final GeoPoint getPosition() {
        if (null == position)
            position = new GeoPoint(0, 0);
        return position;
    }

    public final void setCategory(byte category) {
        this.category = category;
    }

    /**
     * Copies only speed, kind, heading, size and position. Title, subtitle, status, category
     * and visible keep their defaults in the copy.
     */
    @Override
    public final Object clone() {
        MapMarker copy = new MapMarker();
        copy.speed = this.speed;
        copy.kind = this.kind;
        copy.heading = this.heading;
        copy.size = this.size;
        // A new GeoPoint is built from the source position so the copy owns its own point. A null
        // position stays null, so the copy's getPosition would then create a (0, 0) point.
        copy.position = (null == this.position) ? null : new GeoPoint(this.position);
        return copy;
    }

    public final int getSize() {
        return size;
    }

    public final byte getKind() {
        return kind;
    }

    public final byte getStatus() {
        return status;
    }

    public final byte getCategory() {
        return category;
    }

    /**
     * Unlike getPosition, this returns null when no title was set; getSubtitle behaves the same
     * way.
     */
    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final boolean isVisible() {
        return visible;
    }

}
