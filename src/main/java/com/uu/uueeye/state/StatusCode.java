/*
 * Static integer status that starts at 0; setValue holds the class lock, while getValue reads
 * without it.
 */
package com.uu.uueeye.state;

public final class StatusCode {
	private static int value = 0;

	public static int getValue() {
		return StatusCode.value;
	}

	public static synchronized void setValue(final int value) {
		StatusCode.value = value;
	}
}
