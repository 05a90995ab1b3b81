/*
 * Five public static ints for the zoom bounds, the current zoom and the view size, all 0 until
 * assigned.
 */
package com.uu.uueeye.state;

public final class MapViewSettings {

	public static int maxZoom;
	public static int minZoom;
	public static int zoomLevel;
	public static int viewHeight;
	public static int viewWidth;
}
