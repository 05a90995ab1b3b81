/*
 * One-shot flag: markPending sets it, and consumePending returns it and clears it, so a second
 * consume returns false.
 */
package com.uu.uueeye.state;

public final class PendingFlag {
	private static boolean pending = false;

	public static boolean consumePending() {
		final boolean result = PendingFlag.pending;
		PendingFlag.pending = false;
		return result;
	}

	public static void markPending() {
		PendingFlag.pending = true;
	}
}
