/*
 * Static on/off flag. It starts false and is read and set only through the two static methods
 * below.
 */
package com.uu.uueeye.state;

public final class EnabledFlag {
	private static boolean enabled = false;

	public static void setEnabled(boolean enabled) {
		EnabledFlag.enabled = enabled;
	}

	public static boolean getEnabled() {
		return EnabledFlag.enabled;
	}
}
