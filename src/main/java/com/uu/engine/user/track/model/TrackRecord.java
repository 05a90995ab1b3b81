package com.uu.engine.user.track.model;

import java.util.ArrayList;

/**
 * Plain holder for one recorded track. Setters store values as given, with no checks on range or
 * null.
 */
public final class TrackRecord {
    private String title;
    private String url;
    private int level;
    private double distance;
    private String remark;
    private String address;
    private long time;
    /**
     * Starts as an empty list, so getPages returns null only after setPages was given null.
     */
    private ArrayList pages = new ArrayList();
    private double speed;

    public final String getTitle() {
        return this.title;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public final void setPages(ArrayList pages) {
        this.pages = pages;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final ArrayList getPages() {
        return this.pages;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final int getLevel() {
        return this.level;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getAddress() {
        return this.address;
    }
}
