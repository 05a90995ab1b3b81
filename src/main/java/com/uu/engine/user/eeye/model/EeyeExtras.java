/*
 * Holds the eeye fields that EeyeJsonParser decodes, on top of the name and info type inherited
 * from PoiBase: a scaled-integer location, a direction, a type code, an origin and a time in
 * milliseconds.
 */
package com.uu.engine.user.eeye.model;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.poi.PoiBase;

public final class EeyeExtras extends PoiBase {

	/**
	 * EeyeJsonParser fills this from the JSON key speed.
	 */
	private int origin;

	/**
	 * 位置
	 */
	private GeoPoint location;

	/**
	 * 方向
	 */
	private float dir;

	/**
	 * eeye类型
	 */
	private int type;

	/**
	 * 时间戳
	 */
	private double time;

	/**
	 * Takes milliseconds, because EeyeJsonParser multiplies the seconds value by 1000.
	 */
	public final void setTime(double time) {
		this.time = time;
	}

	public final void setDir(float dir) {
		this.dir = dir;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}

	public final void setOrigin(int origin) {
		this.origin = origin;
	}

	public final int getType() {
		return type;
	}

	public final int getOrigin() {
		return origin;
	}

	public final float getDir() {
		return dir;
	}

	public final double getTime() {
		return time;
	}

	public final GeoPoint getLocation() {
		return location;
	}

}
