/*
 * Static holder for the OS version and device model strings, which are null until assigned, and
 * for a timestamp that starts at 0.
 */
package com.uu.uueeye.state;

public final class DeviceInfo {
	public static String osVersion = null;
	public static String deviceModel = null;
	private static long timestamp = 0;

	public static long getTimestamp() {
		return DeviceInfo.timestamp;
	}

	public static void setTimestamp(final long value) {
		DeviceInfo.timestamp = value;
	}
}
