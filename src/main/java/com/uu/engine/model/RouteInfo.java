/*
 * Route summary: start and end GeoPoints with their addresses and names, a count, a duration and a
 * tolls figure, a raw step list and a finished flag. getStart, getEnd, getStartAddress and
 * getEndAddress replace null with a stored (0, 0) point or empty string. getStartName, getEndName
 * and getSteps return whatever is stored, including null. clone builds a new instance with new
 * GeoPoint and String objects for the endpoints and text fields. reset returns the points,
 * addresses and numbers to null and zero.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;

public final class RouteInfo {

    private GeoPoint start = null;
    private GeoPoint end = null;
    private int count = 0;
    private int duration = 0;
    private int tolls = 0;
    private String startAddress = null;
    private String endAddress = null;
    private String startName, endName;
    private ArrayList steps;
    private boolean finished;

    public final ArrayList getSteps() {
        return steps;
    }

    public final void setCount(int arg) {
        count = arg;
    }

    public final void setStart(GeoPoint start) {
        this.start = start;
    }

    public final void setStartName(String arg) {
        startName = arg;
    }

    /**
     * Stored by reference, so the caller and this route share the same list.
     */
    public final void setSteps(ArrayList steps) {
        this.steps = steps;
    }

    public final String getStartName() {
        return startName;
    }

    public final void setDuration(int arg) {
        duration = arg;
    }

    public final void setEnd(GeoPoint end) {
        this.end = end;
    }

    public final void setEndName(String endName) {
        this.endName = endName;
    }

    public final String getEndName() {
        return endName;
    }

    public final void setTolls(int arg) {
        tolls = arg;
    }

    public final void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    @Override
    public final Object clone() {
        // steps and finished are not carried into the copy, which starts with steps null and
        // finished false.
        RouteInfo copy = new RouteInfo();
        copy.start = new GeoPoint(this.start);
        copy.end = new GeoPoint(this.end);
        copy.count = this.count;
        copy.duration = this.duration;
        copy.tolls = this.tolls;
        copy.startAddress = new String(this.startAddress);
        copy.endAddress = new String(this.endAddress);
        copy.startName = new String(this.startName);
        copy.endName = new String(this.endName);
        return copy;
    }

    /**
     * Leaves startName, endName, steps and finished as they are; only the fields that start as
     * null or zero are reset.
     */
    public final void reset() {
        start = null;
        end = null;
        count = 0;
        duration = 0;
        tolls = 0;
        startAddress = null;
        endAddress = null;
    }

    public final void setEndAddress(String arg) {
        endAddress = arg;
    }

    public final GeoPoint getStart() {
        if (null == start)
            start = new GeoPoint(0, 0);
        return start;
    }

    public final GeoPoint getEnd() {
        if (null == end)
            end = new GeoPoint(0, 0);
        return end;
    }

    public final int getCount() {
        return count;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getTolls() {
        return tolls;
    }

    public final String getStartAddress() {
        if (null == startAddress)
            startAddress = new String();
        return startAddress;
    }

    public final String getEndAddress() {
        if (null == endAddress)
            endAddress = new String();
        return endAddress;
    }

    /**
     * One-way switch: nothing in this class sets finished back to false.
     */
    public final void markFinished() {
        finished = true;
    }

}
