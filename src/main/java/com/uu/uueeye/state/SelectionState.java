/*
 * Holds the screen's short and long side lengths, both 0 until set. The fields are
 * package-visible, so classes in this package can also write them directly, without the setters.
 */
package com.uu.uueeye.state;

public final class SelectionState {
	static int screenShortSide = 0;
	static int screenLongSide = 0;

	public static int getScreenShortSide() {
		return SelectionState.screenShortSide;
	}

	public static void setScreenShortSide(final int side) {
		SelectionState.screenShortSide = side;
	}

	public static int getScreenLongSide() {
		return SelectionState.screenLongSide;
	}

	public static void setScreenLongSide(final int side) {
		SelectionState.screenLongSide = side;
	}
}
