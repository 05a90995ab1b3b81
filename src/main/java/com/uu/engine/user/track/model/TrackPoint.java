/*
 * A plain data holder on top of PoiBase: setters store values as given, getters return them, and
 * copy builds a second instance that shares the same lists.
 */
package com.uu.engine.user.track.model;

import com.uu.engine.user.poi.PoiBase;

import java.util.ArrayList;

/**
 * One point of a track. Start time, speed, travel time, point count, distance, points URL and the two lists live here; name, source
 * tag and info type are kept through PoiBase.
 */
public class TrackPoint extends PoiBase {
    /**
     * Both lists start empty, so getPages and getItems return non-null lists until a setter is
     * given null.
     */
    private ArrayList pages = new ArrayList();
    private ArrayList items = new ArrayList();
    private String pointsUrl;
    private double speed;
    private double startTime;
    private long time;
    private int pointCount;
    private int distance;

    public final void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPages.
     */
    public final void setPages(ArrayList pages) {
        this.pages = pages;
    }

    public final void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setPointsUrl(String pointsUrl) {
        this.pointsUrl = pointsUrl;
    }

    public final String getPointsUrl() {
        return this.pointsUrl;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final double getStartTime() {
        return this.startTime;
    }

    public final int getPointCount() {
        return this.pointCount;
    }

    public final ArrayList getPages() {
        return this.pages;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final double getSpeed() {
        return this.speed;
    }

    /**
     * Makes a shallow copy in which pages and items are the same list objects in both instances,
     * so a point added to one shows in the other. Scalar fields are copied by value, and name,
     * source tag and info type pass through PoiBase's accessors.
     */
    public final TrackPoint copy() {
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.time = this.time;
        trackPoint.pointCount = this.pointCount;
        trackPoint.distance = this.distance;
        trackPoint.pages = this.pages;
        trackPoint.pointsUrl = this.pointsUrl;
        trackPoint.startTime = this.startTime;
        trackPoint.items = this.items;
        trackPoint.speed = this.speed;
        trackPoint.setSourceTag(this.getSourceTag());
        trackPoint.setInfoType(this.getInfoType());
        trackPoint.setName(this.getName());
        return trackPoint;
    }
}
