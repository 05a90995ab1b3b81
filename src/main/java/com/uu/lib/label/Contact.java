/*
 * Mutable holder of four int fields whose accessors overlap: getId, getLongitude, setNickname and
 * setLongitude all use longitude; getName, getLatitude, setRemark and setLatitude all use
 * latitude; setName and setBearing both write bearing. A value set through one accessor shows up
 * through its partners: for example, setRemark(5) makes getName and getLatitude both return 5.
 */
package com.uu.lib.label;

/**
 * All four fields, including bearing, longitude and latitude, are plain int values.
 */
public final class Contact {

    private int speed;
    private int bearing;
    private int longitude;
    private int latitude;

    public final int getId() {
        return longitude;
    }
    public final void setSpeed(int speed) {
        this.speed = speed;
    }
    public final int getName() {
        return latitude;
    }
    public final void setName(int bearing) {
        this.bearing = bearing;
    }
    public final void setNickname(int longitude) {
        this.longitude = longitude;
    }
    public final void setRemark(int latitude) {
        this.latitude = latitude;
    }

    public final int getLatitude() {
        return latitude;
    }
    public final void setLatitude(int latitude) {
        this.latitude = latitude;
    }
    public final int getLongitude() {
        return longitude;
    }
    public final void setLongitude(int longitude) {
        this.longitude = longitude;
    }
    public final void setBearing(int bearing) {
        this.bearing = bearing;
    }

}
