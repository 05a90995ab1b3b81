package com.uu.engine.user.track.model;

import com.uu.engine.user.poi.PoiBase;

import java.util.ArrayList;

/**
 * One point of a track. Coordinates, time, status, level and the two lists live here; name, source
 * tag and info type are kept through PoiBase.
 */
public class TrackPoint extends PoiBase {
    private ArrayList pages = new ArrayList();
    private ArrayList items = new ArrayList();
    private String address;
    private double longitude;
    private double latitude;
    private long time;
    private int status;
    private int level;

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setPages(ArrayList pages) {
        this.pages = pages;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getLevel() {
        return this.level;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final int getStatus() {
        return this.status;
    }

    public final ArrayList getPages() {
        return this.pages;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    /**
     * Shallow copy. pages and items are the same list objects as in this point, so adding to one
     * point's list changes the other's. Always returns a plain TrackPoint, even when called on a
     * TrackPointView.
     */
    public final TrackPoint copy() {
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.time = this.time;
        trackPoint.status = this.status;
        trackPoint.level = this.level;
        trackPoint.pages = this.pages;
        trackPoint.address = this.address;
        trackPoint.latitude = this.latitude;
        trackPoint.items = this.items;
        trackPoint.longitude = this.longitude;
        trackPoint.setSourceTag(this.getSourceTag());
        trackPoint.setInfoType(this.getInfoType());
        trackPoint.setName(this.getName());
        return trackPoint;
    }
}
