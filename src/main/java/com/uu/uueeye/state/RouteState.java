package com.uu.uueeye.state;

import com.solvevel.android.util.GeoPoint;

public final class RouteState {
	/**
	 * These are process-wide statics. count and distance start at 0, and both points stay null
	 * until their setters run.
	 */
	private static int count = 0;
	private static double distance = 0;
	private static GeoPoint firstPoint;
	private static GeoPoint secondPoint;
	public static GeoPoint getSecondPoint() {
		return RouteState.secondPoint;
	}
	
	public static void setDistance(final double distance){
		RouteState.distance = distance;
	}
	
	public static void setCount(final int count) {
		RouteState.count = count;
	}

	public static void setFirstPoint(final GeoPoint firstPoint) {
		RouteState.firstPoint = firstPoint;
	}
	
	public static int getCount() {
		return RouteState.count;
	}

	public static void setSecondPoint(final GeoPoint secondPoint) {
		RouteState.secondPoint = secondPoint;
	}

	public static double getDistance() {
		return RouteState.distance;
	}
}
