package com.solvevel.android.util;

/**
 * A map segment between two positions.
 */
public class GeoLine {
	private GeoPoint start;
	private GeoPoint end;

	public GeoLine(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}
}
