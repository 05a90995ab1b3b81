/*
 * A plain holder of a track's summary: id, name, distance, start time, travel time, speed, remark,
 * points URL and pages. It only stores and returns values, with no checks and nothing derived.
 */
package com.uu.engine.user.track.model;

import java.util.ArrayList;

public final class TrackRecord {
    private String infoId;
    private String name;
    private int distance;
    private double startTime;
    private String remark;
    private String pointsUrl;
    private long time;
    /**
     * Starts empty; setPages keeps the caller's list, and getPages returns that same list rather
     * than a copy.
     */
    private ArrayList pages = new ArrayList();
    /**
     * speed and remark can be set, but this class gives no getter for either.
     */
    private double speed;

    public final String getInfoId() {
        return this.infoId;
    }

    public final void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public final void setPages(ArrayList pages) {
        this.pages = pages;
    }

    public final String getName() {
        return this.name;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    public final void setName(String name) {
        this.name = name;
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

    public final void setPointsUrl(String pointsUrl) {
        this.pointsUrl = pointsUrl;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final double getStartTime() {
        return this.startTime;
    }

    public final String getPointsUrl() {
        return this.pointsUrl;
    }
}
