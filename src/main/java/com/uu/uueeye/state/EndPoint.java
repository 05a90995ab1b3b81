/*
 * Holds one process-wide GeoPoint, which is null until setPoint is called.
 */
package com.uu.uueeye.state;

import com.solvevel.android.util.GeoPoint;

public final class EndPoint {

	private static GeoPoint point;

	public static void setPoint(GeoPoint geoPoint) {
		point = geoPoint;
	}

	public static GeoPoint getPoint() {
		return point;
	}
}
