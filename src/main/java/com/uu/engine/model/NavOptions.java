/*
 * Routing request options: mode, toll avoidance, sort order, limit, offset, profile, a ready flag,
 * origin and destination GeoPoints, and language and label strings. The constructor sets profile
 * to 1 and every other field to zero, false or null. The getters for the two points and the two
 * strings create and keep (0, 0) points or empty strings on first read, so they never return null.
 * copy, and clone through it, build an instance whose points and strings are new objects rather
 * than shared ones.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

public final class NavOptions {

    private int mode = 0;
    private boolean avoidTolls = false;
    private int sortOrder;
    private int limit;
    private String language;
    private GeoPoint origin;
    private GeoPoint destination;
    private int profile;
    private int offset;
    private String label;
    private boolean ready;

    /**
     * Repeats the field initializers for mode and avoidTolls; note that profile starts at 1, not
     * 0.
     */
    public NavOptions() {
        mode = 0;
        avoidTolls = false;
        ready = false;
        profile = 1;
        sortOrder = 0;
        limit = 0;
        offset = 0;
        origin = null;
        destination = null;
        language = null;
        label = null;
    }

    public final NavOptions copy() {
        NavOptions copy = new NavOptions();
        copy.mode = this.mode;
        copy.avoidTolls = this.avoidTolls;
        copy.ready = this.ready;
        copy.profile = this.profile;
        copy.sortOrder = this.sortOrder;
        copy.limit = this.limit;
        copy.offset = this.offset;
        // New GeoPoint and String objects are built from this instance's fields, so the copy and
        // the original hold separate objects for the two points and the two strings.
        copy.origin = new GeoPoint(this.origin);
        copy.destination = new GeoPoint(this.destination);
        copy.language = new String(this.language);
        copy.label = new String(this.label);
        return copy;
    }

    public final void setProfile(int arg) {
        profile = arg;
    }

    public final void setOrigin(GeoPoint arg) {
        origin = arg;
    }

    public final void setLanguage(String arg) {
        language = arg;
    }

    public final void setAvoidTolls(boolean avoidTolls) {
        this.avoidTolls = avoidTolls;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Stores the point by reference, so the caller and these options share it.
     */
    public final void setDestination(GeoPoint customPoint) {
        this.destination = customPoint;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final boolean isAvoidTolls() {
        return avoidTolls;
    }

    /**
     * One-way switch: no method in this class sets ready back to false, and copy carries it over
     * as it is.
     */
    public final void markReady() {
        ready = true;
    }

    public final void setLimit(int arg) {
        limit = arg;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final boolean isReady() {
        return ready;
    }

    public final int getProfile() {
        return profile;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final int getLimit() {
        return limit;
    }

    public final GeoPoint getOrigin() {
        if (null == origin)
            origin = new GeoPoint(0, 0);
        return origin;
    }

    public final GeoPoint getDestination() {
        if (null == destination)
            destination = new GeoPoint(0, 0);
        return destination;
    }

    public final String getLanguage() {
        if (null == language)
            language = new String();
        return language;
    }

    public final String getLabel() {
        if (null == label)
            label = new String();
        return label;
    }

    public final int getMode() {
        return mode;
    }

}
