/*
 * Holds roundabout data for an enlarged view: an array of entry and exit points, and a short
 * exitSequence that is either an index into that array or a marker value.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 放大图环岛信息
 * 
 */
public class BroadenMapRoundAbout {

	/**
	 * Declared as short, so the 0xFFFF marker from the getter's doc reads back as -1. A test such
	 * as exitSequence == 0xFFFF is therefore false, and -1 must be used instead.
	 */
	private short exitSequence;
	private GeoPoint[] points;

	/***
	 * 获取出口序列。包括车辆驶入点和驶出点。
	 * 0xFFFF表示驶入点是车的行驶方向的连接点或者驶入点是不经过环岛出口的（掉头直行）； 其他的数值表示是points的索引号。
	 * 
	 * @return
	 */
	public short getExitSequence() {
		return exitSequence;
	}

	public void setExitSequence(short exitSequence) {
		this.exitSequence = exitSequence;
	}

	/***
	 * 获取每一个进出环岛的出入口点。 points数组第一个元素为环岛进口点。
	 * 其他元素表示车辆经过环岛（不论经过哪个出口）到达的出口点。
	 * 
	 * @return
	 */
	public GeoPoint[] getPoints() {
		return points;
	}

	public void setPoints(GeoPoint[] points) {
		this.points = points;
	}
}
