/*
 * Static boolean flag. It is false until setFlag changes it.
 */
package com.uu.uueeye.state;

public final class MapModeFlag {
	private static boolean flag = false;

	public static void setFlag(boolean f) {
		flag = f;
	}

	public static boolean getFlag() {
		return flag;
	}
}
