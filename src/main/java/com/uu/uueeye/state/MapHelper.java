package com.uu.uueeye.state;

import com.solvevel.android.SolvevelManager;

/**
 * Map-wide helpers shared by the map settings views. The screen switch flag is static, so once it
 * is marked it stays marked for the life of the process.
 */
public final class MapHelper {
	private static boolean screenSwitchApplied = false;

	public static boolean isScreenSwitchApplied() {
		return screenSwitchApplied;
	}

	public static void markScreenSwitchApplied() {
		screenSwitchApplied = true;
	}

	/**
	 * Drops the map data held in memory, so tiles drawn in the old day or night colours are
	 * rendered again.
	 */
	public static void refreshMap() {
		SolvevelManager.clearMapMemory();
	}

	/**
	 * Called before a new map colour is stored and applied; clears what the old colour drew.
	 */
	public static void beforeMapColorChange() {
		refreshMap();
	}
}
