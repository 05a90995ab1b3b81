/*
 * Process-wide boolean flag that is false until setEnabled changes it.
 */
package com.uu.uueeye.state;

public final class EnabledFlag2 {
	private static boolean enabled = false;

	public static void setEnabled(final boolean value) {
		EnabledFlag2.enabled = value;
	}

	public static boolean isEnabled() {
		return EnabledFlag2.enabled;
	}
}
