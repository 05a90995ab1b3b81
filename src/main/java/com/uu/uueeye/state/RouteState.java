/*
 * Process-wide static state for a map mode, a map scale and two GeoPoints; each has a getter and a
 * setter, except firstPoint, which can only be set here.
 */
package com.uu.uueeye.state;

import com.solvevel.android.util.GeoPoint;

public final class RouteState {
	/**
	 * These are process-wide statics. mapMode and mapScale start at 0, and both points stay null
	 * until their setters run.
	 */
	private static int mapMode = 0;
	private static double mapScale = 0;
	private static GeoPoint firstPoint;
	private static GeoPoint secondPoint;
	public static GeoPoint getSecondPoint() {
		return RouteState.secondPoint;
	}
	
	public static void setMapScale(final double mapScale){
		RouteState.mapScale = mapScale;
	}
	
	public static void setMapMode(final int mapMode) {
		RouteState.mapMode = mapMode;
	}

	/**
	 * Stores the reference as given, so later changes to that GeoPoint show through.
	 */
	public static void setFirstPoint(final GeoPoint firstPoint) {
		RouteState.firstPoint = firstPoint;
	}
	
	public static int getMapMode() {
		return RouteState.mapMode;
	}

	public static void setSecondPoint(final GeoPoint secondPoint) {
		RouteState.secondPoint = secondPoint;
	}

	public static double getMapScale() {
		return RouteState.mapScale;
	}
}
