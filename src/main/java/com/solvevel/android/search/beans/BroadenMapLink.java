package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 放大图中的一条道路链的点串
 */
public class BroadenMapLink {

	private GeoPoint[] points;

	public GeoPoint[] getPoints() {
		return points;
	}

	public void setPoints(GeoPoint[] points) {
		this.points = points;
	}
}
