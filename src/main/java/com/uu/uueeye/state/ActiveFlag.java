/*
 * Process-wide boolean switch that is false until setActive is called; readers see the value that
 * was set last.
 */
package com.uu.uueeye.state;

public final class ActiveFlag {
	private static boolean active = false;

	public static void setActive(final boolean value) {
		ActiveFlag.active = value;
	}

	public static boolean isActive() {
		return ActiveFlag.active;
	}
}
