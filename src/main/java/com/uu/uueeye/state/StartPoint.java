/*
 * Holds one process-wide start GeoPoint, which is null until setPoint is called.
 */
package com.uu.uueeye.state;

import com.solvevel.android.util.GeoPoint;

public final class StartPoint {

	private static GeoPoint geoPoint;

	public static void setPoint(GeoPoint point) {
		geoPoint = point;
	}

	public static GeoPoint getPoint() {
		return geoPoint;
	}
}
