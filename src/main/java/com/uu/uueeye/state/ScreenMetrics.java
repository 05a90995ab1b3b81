/*
 * Public static screen size, density and bar heights, all 0 until some code assigns them.
 */
package com.uu.uueeye.state;

public final class ScreenMetrics {
	public static int screenWidth;
	public static int screenHeight;
	public static int densityDpi;
	public static int statusBarHeight;
	public static int titleBarHeight;
}
