/*
 * Pairs a scale value with the route points to use at that scale; DrivingRouteAllRouteInfo keeps
 * an array of these.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 车辆驾驶路线下的更高级别路线点信息
 * 
 */
public class DrivingRouteHighScalePos {
	private int scale;
	private GeoPoint[] points;

	/***
	 * 该list值中的路线点数据的适用比例尺。
	 * 
	 * @return
	 */
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/***
	 * 路线点数组。 主线：序列化路线点 支路：若与前一有公共点则为“公共点，序列化路线点”， 若无重叠则为“起点，序列化路线点” 支线：
	 * 终点坐标+纪念点坐标+主道路路线点中到路口那一段之后的所有点坐标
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
