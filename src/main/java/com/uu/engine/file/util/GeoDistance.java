package com.uu.engine.file.util;

import com.solvevel.android.util.GEOHelper;
import com.uu.engine.geometry.Point2;

/**
 * Distance on the earth between two points given as x = longitude, y = latitude in 1/2560
 * arc-seconds.
 */
public final class GeoDistance {

	public static double distanceMeters(Point2 from, Point2 to) {
		return GEOHelper.calcDistanceOnEarth(from.getX(), from.getY(), to.getX(), to.getY());
	}
}
