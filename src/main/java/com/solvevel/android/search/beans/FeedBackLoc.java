package com.solvevel.android.search.beans;

/**
 * 反馈时附带的位置：经度、纬度、定位方式和精度（米）
 */
public class FeedBackLoc {

	public double lon;

	public double lat;

	public String type;

	public int acc;

	public FeedBackLoc(double lon, double lat, String type, int acc) {
		this.lon = lon;
		this.lat = lat;
		this.type = type;
		this.acc = acc;
	}
}
