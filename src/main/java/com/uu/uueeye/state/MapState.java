/*
 * Process-wide static map-view state: size, displayed bounds, map class, readiness, a loaded flag,
 * mode and phase bytes, and a retry count, all reached through unsynchronized getters and setters.
 * Some values only move one way here: loaded can only become true, dirty can only be cleared and
 * so stays false, mode and phase can only be reset to 0, and retryCount stays 0.
 */
package com.uu.uueeye.state;

import com.solvevel.android.util.GeoRect;

public final class MapState {
	private static boolean dirty = false;
	private static boolean ready = false;
	private static Class mapClass = null;
	
	private static boolean loaded = false;
	private static int retryCount = 0;

	private static byte mode = 0;
	/**
	 * Phase is the only one that starts at 1, so getPhase returns 1 until resetPhase runs.
	 */
	private static byte phase = (byte)1;

	
	/**
	 * 地图显示区域矩形
	 */
	private static GeoRect bounds;

	/**
	 * Width and height start at 0 and are stored without any check.
	 */
	private static int width;
	private static int height;
	
	
	public static void setWidth(int value) {
		MapState.width = value;
	}

	/**
	 * 设置地图显示区域矩形
	 * @param value 地图显示的区域矩形
	 */
	public static void setBounds(final GeoRect value) {
		MapState.bounds = value;
	}
	
	/**
	 *  设置所用地图的类
	 * @param value 待设置的类
	 */
	public static void setMapClass(final Class value) {
		MapState.mapClass = value;
	}

	/**
	 * 设置地图的就绪状态
	 * @param ready 是否已经就绪
	 */
	public static void setReady(final boolean ready) {
		MapState.ready = ready;
	}

	
	public static boolean isLoaded() {
		return MapState.loaded;
	}

	public static void markLoaded(){
		MapState.loaded = true;
	}

	
	public static void setHeight(int value) {
		MapState.height = value;
	}
	
	public static int getRetryCount(){
		return MapState.retryCount;
	}
	
	
	public static byte getMode() {
		return MapState.mode;
	}

	public static void resetMode() {
		MapState.mode = 0;
	}

	public static byte getPhase() {
		return MapState.phase;
	}

	public static void resetPhase() {
		MapState.phase = 0;
	}

	public static int getWidth() {
		return MapState.width;
	}

	public static int getHeight() {
		return MapState.height;
	}
	
	public static GeoRect getBounds() {
		return MapState.bounds;
	}

	public static boolean isReady() {
		return MapState.ready;
	}



	public static Class getMapClass() {
		return MapState.mapClass;
	}

	public static boolean isDirty() {
		return MapState.dirty;
	}

	public static void clearDirty() {
		MapState.dirty = false;
	}
}
