/*
 * Groups a start and an end GeoPoint; the fields are public, so the getters return whatever was
 * last assigned.
 */
package com.solvevel.android.util;

public class PointPair {
	public PointPair(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}
	public GeoPoint start;
	public GeoPoint end;
	public GeoPoint getStart() {
		return start;
	}
	public GeoPoint getEnd() {
		return end;
	}
	
	
}
