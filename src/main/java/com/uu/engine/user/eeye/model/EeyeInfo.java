/*
 * Plain holder for one favorite eeye sent by EeyeFavoriteRequest. infoId addresses it in the
 * request URL and is also sent in the body; the other fields become the JSON keys name, lat, lon,
 * dir, code, speed and time.
 */
package com.uu.engine.user.eeye.model;

import com.solvevel.android.util.GeoPoint;

public final class EeyeInfo {

    /**
     * eeye的id
     */
    private String infoId;

    /**
     * 电子眼名称
     */
    private String name;

    /**
     * 位置
     */
    private GeoPoint location;

    /**
     * 方向
     */
    private float dir;

    /**
     * eeye违章类型码。
     */
    private int code;
    /**
     * 速度
     */
    private int speed;
    /**
     * 时间戳
     */
    private double time;

    public final String getInfoId() {
        return infoId;
    }

    public final void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Coordinates are integers scaled by 9,216,000, and EeyeFavoriteRequest divides them back for
     * upload; a null location makes the upload throw.
     */
    public final GeoPoint getLocation() {
        return location;
    }

    public final void setLocation(GeoPoint location) {
        this.location = location;
    }

    public final float getDir() {
        return dir;
    }

    public final void setDir(float dir) {
        this.dir = dir;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * In milliseconds; EeyeFavoriteRequest sends it divided by 1000.
     */
    public final double getTime() {
        return time;
    }

    public final void setTime(double time) {
        this.time = time;
    }

}
