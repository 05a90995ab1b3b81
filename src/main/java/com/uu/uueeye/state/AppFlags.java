/*
 * Process-wide flags: firstRun starts true and clearFirstRun can only turn it off, while the debug
 * and test switches are public fields.
 */
package com.uu.uueeye.state;

public final class AppFlags {
	private static boolean firstRun = true;
	
	/**
	 * 调试状态标记
	 */
	public static boolean debugEnabled = false;
	
	public static boolean testEnabled = false;

	public static boolean isFirstRun() {
		return firstRun;
	}

	public static void clearFirstRun() {
		firstRun = false;
	}
}
